/*
 * Shows a paged three-column grid of one owner's short videos from the shared video list endpoint,
 * with pull-to-refresh and automatic load-more. newInstance stores the owner id in the arguments,
 * and initViewData reads it back, wires the adapter and listeners, and makes the first getData
 * call. pageNum is the paging cursor that all paths share: refresh and reload events reset it to
 * 1, load-more increments it, and a failed later page rolls it back. EventBus events on the main
 * thread patch like and comment counts in place, trigger a reload, or remove a deleted video.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.event.VideoDeleteEvent;
import com.norlavan.denglin.ui.activity.ShortVideoDetailsActivity;
import com.norlavan.denglin.ui.adapter.MeVideoAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class MeVideoFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the owner id and initViewData reads it back.
     */
    public static final String INFO_ID = "owner";

    @BindView(R.id.fragment_my_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.fragment_my_refresh)
    public SwipeRefreshLayout refresh;

    private MeVideoAdapter adapter;
    /**
     * Request map reused across calls; getData overwrites the same three keys every time, so no
     * stale paging values are sent.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * One-based page cursor shared by getData, the refresh listener, the load-more listener and
     * the reload events.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size and also used as the threshold for detecting the last page.
     */
    private int pageSize = 15;
    private List<ShortVideoBean> data = new ArrayList<>();
    private long owner;

    private void getData() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("owner", owner);
        // The response is delivered on the main thread and tied to this fragment's lifecycle
        // through RxLife, so the callbacks can touch views.
        RxHttp.postForm("shared/video/list").setTag(httpTag)
                .addAll(param).asList(ShortVideoBean.class)
                .to(RxLife.toMain(this)).subscribe(list -> {
            closeDialog();
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            // Page 1 replaces the grid contents, which covers both refresh and reload; any later
            // page is appended.
            if (pageNum == 1) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
            // A short page ends paging. With pageSize 15, a reply of 9 items calls loadMoreEnd and
            // stops further load-more. A reply of exactly 15 calls loadMoreComplete and allows the
            // next page.
            if (list.size() < pageSize) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }, e -> {
            closeDialog();
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            // Only load-more failures roll the cursor back, so a retry asks for the same page. For
            // example, if page 3 fails, pageNum returns to 2 and the next load-more raises it to 3
            // again. If page 1 fails, the current list stays as it is.
            if (pageNum > 1) {
                pageNum--;
                adapter.getLoadMoreModule().loadMoreFail();
            }
            HttpExceptionUtils.handleException(e);
        });
    }

    /**
     * The owner goes into the arguments Bundle, which Android keeps across fragment recreation,
     * instead of into a field.
     */
    public static MeVideoFragment newInstance(long owner) {
        Bundle bundle = new Bundle();
        bundle.putLong(INFO_ID, owner);
        MeVideoFragment fragment = new MeVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every entry in data whose id matches postId gets the new count. The loop does not stop at
     * the first match, so duplicates are all updated. The "comment" payload lets the adapter
     * rebind only that part of the item.
     */
    private void refrshCommentCount(long postId, int count) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == postId) {
                data.get(i).setCommentCount(count);
                adapter.notifyItemChanged(i, "comment");
            }
        }
    }

    /**
     * A like value of 1 adds one to the count and any other value subtracts one. For example, a
     * count of 4 becomes 5 for like 1 and 3 for like 0. The flag itself is stored as given and the
     * item is rebound with the "like" payload.
     */
    private void refrshLike(long postId, int like) {
        for (int i = 0; i < data.size(); i++) {
            ShortVideoBean tmp = data.get(i);
            if (tmp.getId() == postId) {
                int count = tmp.getLikeCount();
                data.get(i).setLikeCount(like == 1 ? count + 1 : count - 1);
                data.get(i).setLiked(like);
                adapter.notifyItemChanged(i, "like");
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_video;
    }

    @Override
    public void initViewData() {
        // Requires arguments created by newInstance; without them getArguments returns null and
        // this line throws.
        owner = getArguments().getLong(INFO_ID);
        // The adapter is built on the data list, which the like and comment handlers scan by
        // index.
        adapter = new MeVideoAdapter(data);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(adapter);

        EmptyLayout emptyLayout = new EmptyLayout(mActivity);
        emptyLayout.setBgColor(com.norlavan.common.R.color.c_grayscale);
        adapter.setEmptyView(emptyLayout);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Repeated fast taps on the same position are ignored; a tap that passes opens the
            // details screen with the video id under "video_id".
            if (mAntiShake.isFastClick(position)) {
                return;
            }
            ShortVideoBean clickItem = (ShortVideoBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putLong("video_id", clickItem.getId());
            startActivity(ShortVideoDetailsActivity.class, bundle);
        });
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });

        // Load-more fires automatically near the end of the list, but not when the first page is
        // too short to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });

        // The first load starts before registration; registering is what makes refreshEvent and
        // videoDeleteEvent receive posts.
        getData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViewData, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(NewsRefreshEvent event) {
        // Only events whose source is "video" apply. Action 1 updates a like, action 2 updates a
        // comment count, and actions 5 and 10 reload from page 1. Any other action is ignored.
        if (!event.source.equals("video")) {
            return;
        }
        switch (event.action) {
            case 1:
                refrshLike(event.videoId, event.value);
                break;
            case 2:
                refrshCommentCount(event.videoId, event.value);
                break;
            case 10:
            case 5:
                pageNum = 1;
                getData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoDeleteEvent(VideoDeleteEvent event) {
        // Removal from the grid is left to the adapter's removeVideo.
        adapter.removeVideo(event.video);
    }

}
