/*
 * Shows a paged, pull-to-refresh list of posts, filtered to one member when a positive member_id
 * extra is present. initView wires the adapter, refresh and load-more listeners, then makes the
 * first loadPosts call. pageNum is shared by refresh, load-more, the list callbacks and the reload
 * event: its value when a response arrives decides whether the page replaces the list or is
 * appended. Like and delete calls post a MovingListEvent, and this activity also receives
 * MovingListEvents through EventBus from registration in initView until onDestroy, patching its
 * adapter by post id.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.MovingListEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.MovingBean;
import com.norlavan.makefriends.ui.adapter.MovingAdapter;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.norlavan.makefriends.ui.fragment.MovingCommendFragment;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 我的动态列表
 */
public class MovingListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.my_moving_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.my_moving_recyclerView)
    public RecyclerView recyclerView;

    /**
     * Built over movings in initView, so movings is the list the adapter starts from.
     */
    public MovingAdapter movingAdapter;
    public List<MovingBean> movings = new ArrayList<>();

    public long memberId;
    public String nickname;

    /**
     * One-based page index; 1 means the response replaces the list, anything higher appends.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Reused across requests: pageNum and pageSize are overwritten on each loadPosts call.
     */
    public Map<String, Object> queryParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_moving_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent, which loadPosts treats as no member filter.
        memberId = this.getIntent().getLongExtra("member_id", 0);
        nickname = this.getIntent().getStringExtra("nickname");
        // The default title is kept when no nickname is passed.
        if (!TextUtils.isEmpty(nickname)) {
            mTitleBar.setTitle(nickname + "的动态");
        }

        mTitleBar.bindActivity(this);
        movingAdapter = new MovingAdapter(movings);
        // Card taps are delivered through the child click ids registered below.
        movingAdapter.setSelectMode(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(movingAdapter);
        movingAdapter.setEmptyView(new EmptyLayout(context));
        movingAdapter.addChildClickViewIds(R.id.item_moving_avatar, R.id.item_moving_message, R.id.item_moving_like, R.id.item_moving_comment, R.id.item_moving_delete, R.id.item_moving_video_lay);
        movingAdapter.setOnItemChildClickListener(this::onItemChildClick);

        refresh.setOnRefreshListener(this::onRefresh);
        movingAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen.
        movingAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        movingAdapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        loadPosts();

        // Registered last, so any event handled here finds the adapter already built.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the current pageNum, pageSize and, when positive, memberId as form fields; results are
     * delivered on the main thread through RxLife, bound to this activity.
     */
    public final void loadPosts() {
        queryParams.put("pageNum", pageNum);
        queryParams.put("pageSize", pageSize);
        if (memberId > 0) {
            queryParams.put("memberId", memberId);
        }
        RxHttp.postForm("dating/post/list").setTag(requestTag)
                .addAll(queryParams)
                .asList(MovingBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPostListSuccess, this::onPostListError);
    }

    /**
     * Works on pageNum as it is when the response arrives: page 1 stops the refresh spinner and
     * replaces the list, later pages append.
     */
    private void onPostListSuccess(List<MovingBean> bean) throws Throwable {
        dismissLoading();
        if (pageNum == 1) {
            if (null != refresh && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            movingAdapter.setList(bean);
        } else {
            movingAdapter.addData(bean);
        }
        // A full page means more may exist: with pageSize 10, a response of 10 keeps load-more
        // open, while 7 marks the end until a refresh re-enables it.
        if (bean.size() >= pageSize) {
            movingAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            movingAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * A failed first page leaves the current list in place; a failed later page steps pageNum back
     * so the same page is requested again.
     */
    private void onPostListError(Throwable throwable) throws Throwable {
        dismissLoading();
        if (null != refresh && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
            movingAdapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap is ignored when isFastClick reports true for this position.
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        MovingBean moving = (MovingBean) adapter.getItem(position);
        int viewId = view.getId();
        if (viewId == R.id.item_moving_avatar) {
            //点击动态头像
        } else if (viewId == R.id.item_moving_message) {
            //点击动态发送消息按钮
            if (UserDataUtils.getInstance().getUserType() > 0) {
                showDatingInput(moving.getMemberId());
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putLong("member_id", moving.getMemberId());
                bundle1.putString("nickname", moving.getPosterName());
                jumpTo(UserInfoDialogActivity.class, bundle1);
            }
        } else if (viewId == R.id.item_moving_like) {
            //点击动态点赞
            likePost(moving);
        } else if (viewId == R.id.item_moving_comment) {
            //点击动态评论
            showCommentDialog(moving.getId(), moving.getCommentCount());
        } else if (viewId == R.id.item_moving_delete) {
            //点击动态删除
            deletePost(moving);
        } else if (viewId == R.id.item_moving_video_lay) {
            //点击动态视频
            Intent intent = new Intent("com.norlavan.denglin.VIDEO_PLAYER");
            intent.putExtra("path", moving.getVideoUrl());
            intent.putExtra("coverPicture", moving.getPicUrls());
            startActivity(intent);
        }
    }

    private void onRefresh() {
        // Re-enables load-more, which loadMoreEnd may have closed on a short page.
        movingAdapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadPosts();
    }

    private void onLoadMore() {
        // pageNum is advanced before the request and is rolled back on error, so a failed page
        // is fetched again on the next load-more.
        pageNum++;
        loadPosts();
    }

    //点赞帖子
    public final void likePost(MovingBean bean) {
        // Action 1 likes and 2 unlikes: a post with viewerLiked 0 sends 1, any other value sends
        // 2.
        final int action = bean.getViewerLiked() == 0 ? 1 : 2;
        RxHttp.postForm("life-post/like").setTag(requestTag)
                .add("postId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> onLikeSuccess(bean, action, result), this::onLikeError);
    }

    private void onLikeSuccess(MovingBean bean, int action, String result) throws Throwable {
        dismissLoading();
        // Type 4 event; value 1 after a like and 0 after an unlike. This activity receives it too,
        // and its adapter updates the like state from it.
        EventBus.getDefault().post(new MovingListEvent(bean.getId(), 4, (action == 1) ? 1 : 0));
    }

    private void onLikeError(Throwable throwable) throws Throwable {
        dismissLoading();
        LogUtils.e("com", throwable.getMessage());
        HttpExceptionUtils.handleException(throwable);
    }

    //删除帖子
    public final void deletePost(MovingBean bean) {
        // The loading indicator stays up until the delete succeeds or fails.
        showLoading("");
        RxHttp.postForm("life-post/remove/" + bean.getId())
                .setTag(requestTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> onDeleteSuccess(bean, result), this::onDeleteError);
    }

    private void onDeleteSuccess(MovingBean bean, String result) throws Throwable {
        // Removes the item here before the type 2 event reaches other subscribers by post id.
        movingAdapter.remove(bean);
        EventBus.getDefault().post(new MovingListEvent(bean.getId(), 2, 0));
        dismissLoading();
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    //弹窗评论
    public MovingCommendFragment commendFragment;

    public final void showCommentDialog(long postId, int commentCount) {
        // Only one comment dialog at a time: taps are ignored while the field is set, and the
        // dismiss callback clears it.
        if (commendFragment == null) {
            commendFragment = MovingCommendFragment.newInstance(postId);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setOnDismissCallBack(this::onCommentDismissed);
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    private void onCommentDismissed() {
        commendFragment = null;
    }


    //动态刷新监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(MovingListEvent event) {
        // Type 1 reloads from page 1; types 2 to 5 update one post by id, with value giving the
        // new count or state; other types are ignored.
        if (event.type == 1) {
            //刷新页面
            pageNum = 1;
            loadPosts();
        } else if (event.type == 2) {
            movingAdapter.removeById(event.postId);
        } else if (event.type == 3) {
            //评论帖子
            movingAdapter.updateCommentCount(event.postId, event.value);
        } else if (event.type == 4) {
            //点赞帖子
            movingAdapter.updateLikeState(event.postId, event.value);
        } else if (event.type == 5) {
            //关注用户或者取消关注
            movingAdapter.updateFollowed(event.postId, event.value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    //信件弹窗
    public DatingInputFragment datingInputFragment;

    public final void showDatingInput(long memberId) {
        // As with comments, the field blocks a second dialog until onDismiss clears it.
        if (datingInputFragment == null) {
            datingInputFragment = DatingInputFragment.newInstance(memberId, "");
            datingInputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onContentChanged(String content) {

                }

                @Override
                public void onSendClick() {
                    // The loading indicator shown on send is hidden when the dialog dismisses.
                    showLoading("");
                }

                @Override
                public void onDismiss() {
                    datingInputFragment = null;
                    dismissLoading();
                }
            });
            datingInputFragment.show(getSupportFragmentManager(), datingInputFragment.getTag());
        }
    }
}
