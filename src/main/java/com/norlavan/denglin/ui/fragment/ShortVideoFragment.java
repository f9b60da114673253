/*
 * Shows a vertically paged list of short videos and fetches them page by page from one of two
 * endpoints chosen by the action argument. initViewData wires the pager, the empty layout and
 * EventBus, then starts the first request. getData fills the shared data list, and page selection
 * triggers prefetching and delayed playback through playPosition. Like, follow and comment-count
 * changes, from local clicks or from EventBus events, edit matching items in data and then notify
 * the adapter by index. Swipe input is disabled during page changes and restored 300 ms later.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.VideoHomeActivity;
import com.norlavan.denglin.ui.adapter.ShortVideoAdapter;
import com.norlavan.denglin.ui.adapter.listener.OnItemChildClickListener;
import com.norlavan.denglin.view.holder.RecyclerItemNormalHolder;
import com.rxjava.rxlife.RxLife;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;

public class ShortVideoFragment extends BaseFragment implements OnItemChildClickListener {

    public static final String INFO_ID = "action";
    /**
     * Pages of videos in display order: page 1 replaces the contents, later pages append, and
     * updates edit items in place before the adapter is notified.
     */
    private List<ShortVideoBean> data = new ArrayList<>();
    private ShortVideoAdapter adapter;
    @BindView(R.id.short_video_viewpager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.short_video_empty)
    public EmptyLayout empty;

    private int action = 0;//1.视频动态(feed)  其他.推荐视频(默认)
    /**
     * Last selected page; restart replays it.
     */
    private int index = 0;
    private String url = "shared/video/recommend";
    /**
     * One-based page number sent to the server; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Cleared once a response returns fewer than pageSize items, which stops load-more requests
     * from page selection.
     */
    private boolean isLoad = true;
    private int pageSize = 10;
    private NewsCommendFragment mCommendFragment;
    /**
     * Reused between requests; only pageNum and pageSize are put, and each put overwrites the
     * earlier value.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Set by restart; it gates the automatic play of item 0 after a first-page load.
     */
    private boolean isShow = false;

    public static ShortVideoFragment newInstance(int fandom_id) {
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, fandom_id);
        ShortVideoFragment mFragment = new ShortVideoFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void initViewData() {
        // action is the int that newInstance stored; a value of 1 switches url to the feed
        // endpoint below.
        action = getArguments().getInt(INFO_ID);
        adapter = new ShortVideoAdapter(mActivity, data);
        adapter.setOnItemChildClickListener(this);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Swiping is disabled on each selection and turned back on 300 ms later by
                        // setUserInputEnabled, so pages cannot be flung through while playback
                        // switches.
                        viewPager2.setUserInputEnabled(false);
                        index = position;
                        // 当前播放的不是选中的页面时，延迟播放选中页
                        int playPosition = GSYVideoManager.instance().getPlayPosition();
                        // The tag check limits this to players started by this adapter; the delay
                        // lets the selected holder be laid out before playPosition looks it up.
                        if (GSYVideoManager.instance().getPlayTag().equals(ShortVideoAdapter.TAG)
                                && (position != playPosition)) {
                            viewPager2.postDelayed(() -> playPositionLater(position), 300);
                        }
                        setUserInputEnabled();
                        // Prefetch example: with 10 items loaded, selecting position 8 requests
                        // page 2, as long as isLoad is still set.
                        if (isLoad && position == data.size() - 2) {
                            LogUtils.e("com", "加载下一页数据");
                            pageNum++;
                            getData();
                        }
                    }

                    private void playPositionLater(int position) {
                        playPosition(position);
                    }
                });
        if (action == 1) {
            url = "shared/video/feed";
        }
        empty.setBtnText("刷新");
        empty.setBtnVisible(true);
        // The refresh button restarts at page 1 behind a progress dialog.
        empty.setBtnOnClickListener(v -> {
            pageNum = 1;
            showDialog("");
            getData();
        });
        empty.setBgColorRes(com.norlavan.common.R.color.c_grayscale);
        getData();
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run only
        // between those two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the current pageNum from url; the lifecycle-bound subscription delivers results and
     * errors on the main thread.
     */
    private void getData() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        ((RxHttpFormParam) RxHttp.postForm(url)
                .setTag(httpTag))
                .addAll(param)
                .asList(ShortVideoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    closeDialog();
                    if (pageNum == 1) {
                        data.clear();
                        data.addAll(res);
                        // The empty layout is shown or hidden only on a first-page load.
                        empty.setVisibility(data.size() <= 0 ? View.VISIBLE : View.GONE);
                    } else if (pageNum > 1) {
                        data.addAll(res);
                    }
                    // A short page ends paging: 7 results with pageSize 10 sets isLoad to false.
                    isLoad = res.size() < pageSize ? false : true;
                    adapter.notifyDataSetChanged();
                    //拿到数据后手动播放第一个
                    if (isShow && pageNum == 1) {
                        viewPager2.post(() -> playPosition(0));
                        setUserInputEnabled();
                    }
                }, throwable -> {
                    closeDialog();
                    // Undoes the increment made in onPageSelected, so the same page is requested
                    // again next time.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    private void setUserInputEnabled() {
        // Called from async callbacks, so the pager may already be unbound; the posted task checks
        // again for the same reason.
        if (viewPager2 == null) {
            return;
        }
        viewPager2.postDelayed(
                () -> {
                    if (viewPager2 != null) {
                        viewPager2.setUserInputEnabled(true);
                    }
                },
                300);
    }

    /**
     * Marks the fragment as shown only when the given action matches its own, but replays the
     * saved index in either case and reopens swiping after 300 ms.
     */
    public void restart(int action) {
        isShow = action == this.action;
        playPosition(index);
        setUserInputEnabled();
    }

    private void playPosition(int adapterPosition) {
        if (viewPager2 == null) {
            return;
        }
        // Every player is released first, so a call with an out-of-range position still stops
        // playback.
        GSYVideoManager.releaseAllVideos();
        if (data.size() <= adapterPosition) {
            return;
        }
        // 手动启动指定位置的播放
        RecyclerView gsyVideoPlayerRecyclerView =
                (RecyclerView) viewPager2.getChildAt(0);
        RecyclerView.ViewHolder viewHolder =
                gsyVideoPlayerRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (null != viewHolder) {
            RecyclerItemNormalHolder recyclerItemNormalHolder =
                    (RecyclerItemNormalHolder) viewHolder;
            recyclerItemNormalHolder.getVideoPlayer().startPlayLogic();
        }
    }

    @Override
    public void onItemClick(View v, int position, ShortVideoBean info) {
        Bundle bundle;
        // Dispatches on the clicked view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.item_same_city_commend_iv:
                showCommendFragment(info.getId(), info.getCommentCount());
                break;
            case R.id.item_same_city_forward:
                bundle = new Bundle();
                bundle.putSerializable("video_bean", info);
                startActivity(ConversationListActivity.class, bundle);
                break;
            case R.id.item_same_city_like_iv:
                like(info);
                break;
            case R.id.tv_avatar:
                bundle = new Bundle();
                bundle.putSerializable("bean", info);
                startActivity(VideoHomeActivity.class, bundle);
                break;
            case R.id.tv_feet:
                follow(info.getOwner(), info.getFollowed());
                break;
        }
    }

    private void like(ShortVideoBean info) {
        // Toggle: an unliked item (0) sends action 1 and any other value sends 2; on success the
        // local liked state becomes 1 or 0 to match.
        int action = info.getLiked() == 0 ? 1 : 2;
        RxHttp.postForm("shared/like")
                .setTag(httpTag)
                .add("entryId", info.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    closeDialog();
                    refrshLike(info.getId(), action == 1 ? 1 : 0);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    private void follow(long owner, int followed) {
        // A followed value of 1 unfollows and stores 0; any other value follows and stores 1.
        String url = followed == 1 ? "shared/unfollow" : "shared/follow";
        RxHttp.postForm(url)
                .setTag(httpTag)
                .add("entityId", owner)
                .add("type", 1)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    closeDialog();
                    refrshFollowed(owner, followed == 1 ? 0 : 1);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }


    private void showCommendFragment(long entryId, int commentCount) {
        // Only one comment sheet is open at a time; the dismiss callback clears the reference so
        // the next click can open another.
        if (mCommendFragment == null) {
            mCommendFragment = NewsCommendFragment.newInstance(entryId);
            mCommendFragment.setCommentCount(commentCount);
            mCommendFragment.setSource("video");
            mCommendFragment.setOnDismissCallBack(() -> mCommendFragment = null);
            mCommendFragment.show(getChildFragmentManager(), mCommendFragment.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(NewsRefreshEvent event) {
        // Events for other modules are ignored; operations 1, 2 and 3 update the like, comment
        // count and follow state of matching items.
        if (!event.module.equals("video")) return;
        if (event.operation == 1) {
            //点赞
            refrshLike(event.targetId, event.value);
        } else if (event.operation == 2) {
            //评论数
            refrshCommentCount(event.targetId, event.value);
        } else if (event.operation == 3) {
            //关注
            refrshFollowed(event.targetId, event.value);
        }
    }

    /**
     * A like value of 1 adds one to the count and any other value subtracts one, so liking an item
     * with 5 likes gives 6; every item with that id is updated.
     */
    private void refrshLike(long entryId, int like) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == entryId) {
                data.get(i).setLikeCount(data.get(i).getLikeCount() + (like == 1 ? 1 : -1));
                data.get(i).setLiked(like);
                adapter.notifyItemChanged(i, "like");
            }
        }
    }

    /**
     * Sets the count as given rather than adding to it.
     */
    private void refrshCommentCount(long entryId, int commentCount) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == entryId) {
                data.get(i).setCommentCount(commentCount);
                adapter.notifyItemChanged(i, "comment");
            }
        }
    }

    /**
     * Matches by owner, so all videos from that owner change together, each notified with a
     * "followed" payload.
     */
    private void refrshFollowed(long owner, int followed) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getOwner() == owner) {
                data.get(i).setFollowed(followed);
                adapter.notifyItemChanged(i, "followed");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(LifeDynamicsRefreshEvent event) {
        // The event's dynamicsId is matched as an owner and its type is stored as the followed
        // value.
        refrshFollowed(event.dynamicsId, event.type);
    }
}
