/*
 * Shows a paged, pull-to-refresh feed of posts fetched from one of two form-POST endpoints chosen
 * by the action argument, and handles taps on each post's avatar, message, like, comment, delete
 * and video areas. getData requests the page held in pageNum, which the refresh listener resets to
 * 1 and the load-more listener advances; its response handler drops stale pages and rolls back
 * failed ones. Like and delete results are broadcast as MovingListEvent, which this fragment also
 * receives in newsRefreshEvent to patch the adapter in place. initViewData creates the adapter
 * before registering with EventBus, and onDestroy unregisters.
 */
package com.norlavan.makefriends.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.event.MovingListEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.MovingBean;
import com.norlavan.makefriends.ui.activity.UserDetailsActivity;
import com.norlavan.makefriends.ui.activity.UserInfoDialogActivity;
import com.norlavan.makefriends.ui.adapter.MovingAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class MovingFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores action and initViewData reads it back.
     */
    private static final String INFO_ID = "INFO_ID";

    @BindView(R2.id.moving_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R2.id.moving_recyclerview)
    public RecyclerView recyclerView;

    /**
     * 0 selects the recommend endpoint and 1 the nearby endpoint; any other value keeps the
     * default url.
     */
    private int action;
    private MovingAdapter adapter;

    private List<MovingBean> data = new ArrayList<>();
    /**
     * Page requested by the next getData call, starting at 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Reused for every request: pageNum and pageSize are overwritten in place before each call.
     */
    private Map<String, Object> param = new HashMap<>();

    /**
     * Default endpoint; initViewData overwrites it from action before the first getData.
     */
    private String url = "dating/post/recommend";

    /**
     * Use this instead of the constructor: initViewData reads the argument straight from
     * getArguments(), which is null for a fragment built without setArguments.
     */
    public static MovingFragment newInstance(int action){
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, action);
        MovingFragment fragment = new MovingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_moving;
    }

    @Override
    public void initViewData() {
        action = getArguments().getInt(INFO_ID);

        adapter = new MovingAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyView(new EmptyLayout(mActivity));

        // Pull-to-refresh turns load-more back on and restarts from page 1, whose response
        // replaces the whole list.
        refresh.setOnRefreshListener(() -> {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum = 1;
            getData();
        });

        // Load-more fires automatically near the bottom, but not when the first page does not fill
        // the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // pageNum is increased before the request and is lowered again if the request fails.
            pageNum++;
            getData();
        });

        adapter.addChildClickViewIds(R.id.item_moving_avatar, R.id.item_moving_message, R.id.item_moving_like, R.id.item_moving_comment,
                R.id.item_moving_delete, R.id.item_moving_video_lay);
        // Routes each tap by the id of the child view that was tapped.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) {
                return;
            }

            MovingBean bean = (MovingBean) adapter.getItem(position);
            int id = view.getId();
            if (id == R.id.item_moving_avatar) {
                // Users whose type is above 0 go to the full details screen; others get
                // UserInfoDialogActivity for the same member.
                if (UserDataUtils.getInstance().getUserType() > 0){
                    Bundle bundle = new Bundle();
                    bundle.putLong("member_id", bean.getMemberId());
                    bundle.putString("nickname", bean.getPosterName());
                    startActivity(UserDetailsActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("member_id", bean.getMemberId());
                    bundle.putString("nickname", bean.getPosterName());
                    startActivity(UserInfoDialogActivity.class, bundle);
                }
            } else if (id == R.id.item_moving_message) {
                // Only users whose type is above 0 get the message input; others are sent to the
                // same info dialog as an avatar tap.
                if (UserDataUtils.getInstance().getUserType() > 0){
                    showInputDialog(bean.getMemberId());
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("member_id", bean.getMemberId());
                    bundle.putString("nickname", bean.getPosterName());
                    startActivity(UserInfoDialogActivity.class, bundle);
                }
            } else if (id == R.id.item_moving_like) {
                like(bean);
            } else if (id == R.id.item_moving_comment) {
                showCommendFragment(bean.getId(), bean.getCommentCount());
            } else if (id == R.id.item_moving_delete) {
                remove(bean);
            } else if (id == R.id.item_moving_video_lay) {
                // Playback starts through an implicit intent action, with the video url and the
                // cover picture urls as extras.
                Intent intent = new Intent("com.norlavan.denglin.VIDEO_PLAYER");
                intent.putExtra("path", bean.getVideoUrl());
                intent.putExtra("coverPicture", bean.getPicUrls());
                startActivity(intent);
            }
        });

        // The endpoint is chosen before the first getData, so the very first request already uses
        // it.
        if (action == 0){
            url = "dating/post/recommend";
        }else if (action == 1){
            url = "dating/post/near";
        }

        getData();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(MovingListEvent event) {
        if (event.type == 1) {
            pageNum = 1;
            getData();
        } else if (event.type == 2) { //删除
            adapter.removeById(event.postId);
        } else if (event.type == 3) { //评论
            adapter.updateCommentCount(event.postId, event.value);
        } else if (event.type == 4) { //点赞
            adapter.updateLikeState(event.postId, event.value);
        }else if (event.type == 5){ //关注
            adapter.updateFollowed(event.postId,event.value);
        }
    }

    /**
     * 点赞
     */
    private void like(MovingBean bean) {
        // Action 1 likes a post not yet liked (getViewerLiked is 0) and 2 unlikes it; the event
        // then carries 1 for liked or 0 for unliked, and this fragment's own newsRefreshEvent
        // applies it to the adapter as type 4.
        int action = bean.getViewerLiked() == 0 ? 1 : 2;
        RxHttp.postForm("life-post/like")
                .add("postId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(time -> {
                    closeDialog();
                    EventBus.getDefault().post(new MovingListEvent(bean.getId(), 4, action == 1 ? 1 : 0));
                }, throwable -> {
                    closeDialog();
                    LogUtils.e("com", throwable.getMessage());
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Page 1 replaces the list and later pages append to it. page captures the requested number so
     * the callbacks can compare it with pageNum, which the listeners may have changed while the
     * request was in flight.
     */
    private void getData(){
        final int page = pageNum;
        param.put("pageNum",pageNum);
        param.put("pageSize",pageSize);

        RxHttp.postForm(url)
                .addAll(param)
                .asList(MovingBean.class)
                .to(RxLife.toMain(this))
                .subscribe(dataList -> {
                    closeDialog();
                    // Drops a stale load-more result: if page 3 is in flight and the user
                    // refreshes, pageNum becomes 1, so the page 3 response is ignored instead of
                    // being appended to the new list.
                    if (page > 1 && page != pageNum) {
                        return;
                    }
                    if (page == 1){
                        if (refresh != null && refresh.isRefreshing()){
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(dataList);
                    }else {
                        adapter.addData(dataList);
                    }

                    // A full page means more may follow: 10 items with pageSize 10 keep load-more
                    // active, while 7 items end it.
                    if (dataList.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // Only the newest load-more rolls back: if page 2 fails while pageNum is still
                    // 2, pageNum returns to 1 so the next load-more retries page 2; a failed page
                    // 1 only stops the refresh spinner.
                    if (page > 1 && page == pageNum) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 删除
     */
    private void remove(MovingBean bean){
        // Removes the post on the server, and on success removes it from the adapter and
        // broadcasts type 2 so that subscribers, this fragment included, drop it by id.
        showDialog("");
        RxHttp.postForm("life-post/remove/" + bean.getId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(time -> {
                    adapter.remove(bean);
                    EventBus.getDefault().post(new MovingListEvent(bean.getId(), 2, 0));
                    closeDialog();
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Non-null while the comment sheet is showing; the dismiss callback clears it so a later tap
     * can open a new one.
     */
    private MovingCommendFragment mMovingCommendFragment;
    private void showCommendFragment(long postId, int commentCount) {
        // Taps are ignored while a sheet is already open, so at most one is shown at a time.
        if (mMovingCommendFragment == null) {
            mMovingCommendFragment = MovingCommendFragment.newInstance(postId);
            mMovingCommendFragment.setCommentCount(commentCount);
            mMovingCommendFragment.setOnDismissCallBack(() -> mMovingCommendFragment = null);
            mMovingCommendFragment.show(getChildFragmentManager(), mMovingCommendFragment.getTag());
        }
    }

    private DatingInputFragment mDatingInputFragment;
    /**
     * Opens at most one message input at a time; sending shows the progress dialog, and dismissing
     * closes it and clears mDatingInputFragment.
     */
    private void showInputDialog(long chatId) {
        if (mDatingInputFragment == null) {
            mDatingInputFragment = DatingInputFragment.newInstance(chatId, "");
            mDatingInputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onSendClick() {
                    showDialog("");
                }

                @Override
                public void onDismiss() {
                    mDatingInputFragment = null;
                    closeDialog();
                }

                @Override
                public void onContentChanged(String content) {
                }
            });
            mDatingInputFragment.show(getChildFragmentManager(), mDatingInputFragment.getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewData so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
