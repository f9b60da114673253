/*
 * Shows a paged feed of posts in a pull-to-refresh list, choosing the endpoint from the integer
 * passed to newInstance. initViewData reads that integer, wires the adapter, refresh and load-more
 * callbacks, then lets initUrl pick the url and extra params before the first getData call.
 * getData posts the shared param map with the current pageNum: refresh and refresh events reset
 * pageNum to 1 to replace the list, and load-more increments it to append. Item taps set mBean,
 * which the delete path reads later; a successful like or remove posts a LifeDynamicsRefreshEvent
 * that newsRefreshEvent here also receives, so the adapter is updated the same way as other
 * subscribers.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.DynamicBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.denglin.ui.adapter.DynamicAdapter;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class DynamicFragment extends BaseFragment {

    /**
     * Argument key for the feed kind: 0 keeps the default feed url, 1 uses the list url with
     * type=1, and 2 uses the recommend url.
     */
    public static final String INFO_ID = "action";

    /**
     * Copied from the arguments in initViewData; initUrl switches on it.
     */
    private int action;
    private List<DynamicBean> data = new ArrayList<>();
    private DynamicAdapter adapter;

    /**
     * 1-based page that the next getData call asks for; refresh and event case 1 set it to 1, and
     * load-more increments it.
     */
    private int pageNum = 1;
    /**
     * Also the test for whether more pages exist: a response shorter than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * Reused request body: pageNum and pageSize are overwritten on each call, while the "type"
     * entry that initUrl adds stays in every later request.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Default feed endpoint, kept when action is 0 or any value initUrl does not list.
     */
    private String url = "life-post/feed";

    @BindView(R.id.life_dynamics_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.life_dynamics_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Non-null only while a comment sheet is open; showCommendFragment uses it to avoid opening a
     * second one.
     */
    private DynamicCommendFragment mCommendFragment;


    /**
     * Stores action in the fragment arguments, where initViewData reads it back.
     */
    public static DynamicFragment newInstance(int action) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt(INFO_ID, action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Item last tapped in the list; deleteDialog and remove read this field when the user
     * confirms, so it must be set before the dialog opens.
     */
    private DynamicBean mBean;

    /**
     * 查询列表
     */
    private void getData() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        // Captures the page this request asked for, so the callbacks judge by that page even if
        // pageNum changes before the response arrives.
        final int page = pageNum;

        RxHttp.postForm(url)
                .setTag(httpTag)
                .addAll(param)
                .asList(
                        DynamicBean.class
                )
                .to(RxLife.toMain(this))
                .subscribe(respList -> {
                    closeDialog();
                    // Page 1 replaces the whole list and stops the refresh spinner; later pages
                    // are appended.
                    if (page == 1) {
                        if (refresh != null) {
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        }
                        adapter.setList(respList);
                    } else {
                        adapter.addData(respList);
                    }
                    // A full page may mean more remain: with pageSize 10, a reply of 10 items
                    // calls loadMoreComplete so the next scroll loads again, while 7 items call
                    // loadMoreEnd and stop load-more.
                    if (respList.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, e -> {
                    // On a failed load-more pageNum is rolled back so a retry asks for the same page.
                    closeDialog();
                    // A failed first page leaves the list as it was; only a failed later page
                    // reports loadMoreFail.
                    if (page > 1) {
                        // Rolls back only if nothing moved pageNum meanwhile: if page 2 fails
                        // after a refresh has already set pageNum to 1, pageNum stays 1.
                        if (pageNum == page) {
                            pageNum--;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    // The spinner is stopped on any failure, because the failing request may have
                    // been started by pull-to-refresh.
                    if (refresh != null) {
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                    HttpExceptionUtils.handleException(e);
                });
    }

    private void initUrl() {
        // Must run before the first getData, because it sets the url and, for case 1, puts "type"
        // into param.
        switch (action) {
            case 0:
                break;
            case 1:
                url = "life-post/list";
                param.put("type", 1);
                break;
            case 2:
                url = "life-post/recommend";
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initViewData() {
        // Assumes the fragment was built by newInstance, so the arguments hold INFO_ID.
        action = getArguments().getInt(INFO_ID);
        adapter = new DynamicAdapter(data);

        recyclerView.setItemViewCacheSize(10);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mActivity));

        // Registers the child views whose taps reach the listener below; item_same_city_commend
        // has no case in its switch, so a tap on it only sets mBean.
        adapter.addChildClickViewIds(
                R.id.item_life_dynamics_icon,
                R.id.item_same_city_commend,
                R.id.item_life_dynamics_commend,
                R.id.item_life_dynamics_like,
                R.id.item_life_dynamics_video_lay,
                R.id.item_life_dynamics_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Returns early when mAntiShake.check rejects the tap for this position.
            if (mAntiShake.check(position)) return;
            mBean = (DynamicBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.item_life_dynamics_icon:
                    // Tapping the avatar on one's own post does nothing.
                    if (IMClientManager.getInstance().isCurrentUser(mBean.getMemberId())) return;
                    Bundle build = new Bundle();
                    build.putLong("memberId", mBean.getMemberId());
                    build.putInt("source", 8);
                    startActivity(MemberDetailsActivity.class, build);
                    break;
                case R.id.item_life_dynamics_commend:
                    showCommendFragment(mBean.getId(), mBean.getCommentCount());
                    break;
                case R.id.item_life_dynamics_like:
                    like(mBean);
                    break;
                case R.id.item_life_dynamics_video_lay:
                    Bundle buildInfo = new Bundle();
                    buildInfo.putString("path", mBean.getVideoUrl());
                    buildInfo.putString("coverPicture", mBean.getPicUrls());
                    startActivity(VideoPlayerActivity.class, buildInfo);
                    break;
                case R.id.item_life_dynamics_delete:
                    deleteDialog();
                    break;
            }
        });
        // Pull-to-refresh always reloads from page 1, replacing the list.
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });
        // Load-more fires automatically as the list nears its end.
        adapter.getLoadMoreModule()
                .setAutoLoadMore(true);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.getLoadMoreModule()
                .setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule()
                .setOnLoadMoreListener(() -> {
                    // pageNum moves forward before the request; the error handler in getData moves
                    // it back if this page fails.
                    pageNum++;
                    getData();
                });
        // initUrl runs before the first request so that request uses the chosen url and params.
        initUrl();
        getData();
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for confirmation; a result of 1 calls remove, which deletes the post held in mBean.
     */
    private void deleteDialog() {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mActivity);
        promptBoxDialog.setConfirmTextColor(R.color.c_caveat_n);
        promptBoxDialog.setConfirmText("删除");
        promptBoxDialog.setContent("是否删除此条动态？");
        promptBoxDialog.setOnResultListener(integer -> {
            if (integer == 1) {
                remove();
            }
        });
        promptBoxDialog.show();
    }

    /**
     * 展示评论Fragment
     *
     * @param dynamicsId
     * @param commentCount
     */
    private void showCommendFragment(long dynamicsId, int commentCount) {
        // Opens only one comment sheet at a time; the dismiss callback clears the field so the
        // next tap can open a new one.
        if (mCommendFragment == null) {
            mCommendFragment = DynamicCommendFragment.newInstance(dynamicsId);
            mCommendFragment.setCommentCount(commentCount);
            mCommendFragment.setOnDismissCallBack(() -> {
                mCommendFragment = null;
            });
            mCommendFragment.show(getChildFragmentManager(), mCommendFragment.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(LifeDynamicsRefreshEvent event) {
        // position selects the update: 1 reloads from page 1, 2 drops the post dynamicsId, 3
        // updates its comment count, 4 its like state and 5 its follow state, each passing
        // event.type to the adapter; other values are ignored.
        switch (event.position) {
            case 1:
                pageNum = 1;
                getData();
                break;
            case 2:
                adapter.removeDynamicById(event.dynamicsId);
                break;
            case 3:
                adapter.updateCommentCount(event.dynamicsId, event.type);
                break;
            case 4:
                adapter.updateLikeStatus(event.dynamicsId, event.type);
                break;
            case 5:
                adapter.updateFollowStatus(event.dynamicsId, event.type);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点赞接口
     *
     * @param mBean
     */
    private void like(DynamicBean mBean) {
        // viewerLiked 0 sends action 1 to like, any other value sends 2 to unlike; the event then
        // carries type 1 for now liked and 0 for now unliked.
        int action = mBean.getViewerLiked() == 0 ? 1 : 2;
        RxHttp.postForm("life-post/like")
                .setTag(httpTag)
                .add("postId", mBean.getId())
                .add("action", action)
                .asClass(
                        String.class
                )
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    closeDialog();
                    // The adapter is not changed here; newsRefreshEvent case 4 in this fragment
                    // applies the new state on receiving this event, as do other subscribers.
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(mBean.getId(), 4, action == 1 ? 1 : 0));
                }, e -> {
                    closeDialog();
                    LogUtils.e("com", e.getMessage());
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * 删除动态
     */
    private void remove() {
        // Shows the loading dialog until the response arrives; both callbacks close it.
        showDialog("");
        RxHttp.postForm("life-post/remove/" + mBean.getId())
                .setTag(httpTag)
                .asClass(
                        String.class
                )
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    // Removes the post locally, then broadcasts event case 2 so other lists drop
                    // the same post by id.
                    adapter.remove(mBean);
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(mBean.getId(), 2, 0));
                    closeDialog();
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

}
