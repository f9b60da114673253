/*
 * Shows a paged, pull-to-refresh feed of posts for the friend id passed in the intent, and lets
 * the user like posts, open a comment dialog, play videos and delete their own posts. loadDynamics
 * sends the current pageNum to the feed endpoint, and onListLoaded either replaces or appends to
 * dynamicList through the adapter. A like changes its row only through the
 * LifeDynamicsRefreshEvent its success handler posts. This activity receives that event itself in
 * newsRefreshEvent, registering at the end of initData and unregistering in onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.DynamicBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.ui.adapter.DynamicAdapter;
import com.norlavan.denglin.ui.fragment.DynamicCommendFragment;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class DynamicListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;

    public DynamicAdapter adapter;
    /**
     * 1-based page requested next: refresh resets it to 1, the load-more listener increments it
     * before the request, and a failed load-more steps it back.
     */
    public int pageNum = 1;
    /**
     * Also the end-of-data threshold, since a page shorter than this makes onListLoaded call
     * loadMoreEnd.
     */
    public int pageSize = 10;
    /**
     * Sent as friendId with every feed request, and 0 when the intent carries no friend_id.
     */
    public long friendId;
    public String title;
    /**
     * Post chosen by the last long-press; deleteDynamic and onDeleteSuccess both read it, so it
     * must be set before the popup's delete is tapped.
     */
    public DynamicBean selectedBean;
    /**
     * Non-null while a comment dialog is open, which lets showCommendDialog keep to one dialog at
     * a time.
     */
    public DynamicCommendFragment commendFragment;

    public List<DynamicBean> dynamicList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        friendId = getIntent().getLongExtra("friend_id", 0);
        title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default feed title.
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setTitle("好友动态");
        } else {
            mTitleBar.setTitle(title);
        }
        mTitleBar.bindActivity(this);
        adapter = new DynamicAdapter(dynamicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.item_same_city_commend);
        adapter.setEmptyView(new EmptyLayout(mContext));
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Returning false for a too-fast repeat leaves the long-press unconsumed.
            if (fastClickChecker.isFastClick(position)) {
                return false;
            }
            selectedBean = (DynamicBean) adapter.getItem(position);
            // Only the signed-in user's own posts get the delete popup, though other posts are
            // still consumed by returning true.
            if (IMClientManager.getInstance().isCurrentUser(selectedBean.getMemberId())) {
                showDeletePopup(view);//删除自己的朋友圈
            }
            return true;
        });
        adapter.addChildClickViewIds(R.id.item_life_dynamics_commend, R.id.item_life_dynamics_like, R.id.item_life_dynamics_video_lay);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (fastClickChecker.isFastClick(position)) {
                return;
            }
            DynamicBean item = (DynamicBean) adapter.getItem(position);
            // A null item ends the handler before any id or URL is read from it.
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_life_dynamics_video_lay:
                    Bundle bundle = new Bundle();
                    bundle.putString("path", item.getVideoUrl());
                    bundle.putString("coverPicture", item.getPicUrls());
                    startActivity(VideoPlayerActivity.class, bundle);
                    break;
                case R.id.item_life_dynamics_like:
                    likeDynamic(item);
                    break;
                case R.id.item_life_dynamics_commend:
                    showCommendDialog(item.getId(), item.getCommentCount());
                    break;
            }
        });

        // Pull-to-refresh turns load-more back on and restarts at page 1, so onListLoaded replaces
        // the list instead of appending.
        refresh.setOnRefreshListener(() -> {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            this.pageNum = 1;
            loadDynamics();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            this.pageNum++;
            loadDynamics();
        });
        // The first page loads behind a loading indicator, which both result handlers hide.
        showLoading("");
        loadDynamics();

        EventBus.getDefault().register(this);
    }

    public final void showDeletePopup(View view) {
        View popView = getLayoutInflater().inflate(R.layout.window_entry_layout, null);
        TextView deleteTv = popView.findViewById(R.id.window_entry_layout_del);
        PopupWindow dialog = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteTv.setOnClickListener(v -> {
            dialog.dismiss();
            deleteDynamic();
        });
        dialog.setOutsideTouchable(false);
        dialog.setFocusable(true);
        dialog.setBackgroundDrawable(new ColorDrawable(0));
        // Centres the popup horizontally, taking it as 80dp wide: on a 1080px screen where
        // dpToPx(80f) is 240, the x offset is 540 - 120 = 420 from the anchor's left edge.
        int showWidth = getScreenWidth() / 2 - DisplayUtil.dpToPx(80f) / 2;
        // The negative y offset lifts the popup 50dp up from the anchor's bottom so it overlaps
        // the pressed item.
        int showHeight = -DisplayUtil.dpToPx(50f);
        dialog.showAsDropDown(view, showWidth, showHeight);
    }

    public final void loadDynamics() {
        // Requests the page given by pageNum and pageSize; RxLife.toMain delivers results on the
        // main thread and ties the call to this activity's lifecycle.
        RxHttp.postForm("life-post/feed")
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("friendId", friendId)
                .asList(DynamicBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onListLoaded, this::onListLoadError);

    }

    private void onListLoaded(List<DynamicBean> list) throws Throwable {
        hideLoading();
        // Page 1 comes from the first load or a refresh, so it replaces the list and stops the
        // refresh spinner, while later pages are appended.
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // A full page means more may exist: with pageSize 10, a page of 10 items keeps load-more
        // going, while a page of 7 marks the end.
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListLoadError(Throwable e) throws Throwable {
        hideLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Undoes the listener's increment so the next attempt asks for the same page: a failed
        // page 3 leaves pageNum at 2, and the next load-more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(e);
    }

    /**
     * Toggles from the viewer's current state, so viewerLiked 0 sends action 1 and any other value
     * sends 2.
     */
    public final void likeDynamic(DynamicBean bean) {
        /*
         * @param action 1 点赞，2 取消点赞
         */
        int action = bean.getViewerLiked() == 0 ? 1 : 2;
        RxHttp.postForm("life-post/like")
                .add("postId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onLikeSuccess(bean, action, s), this::onLikeError);
    }

    private void onLikeSuccess(DynamicBean bean, int action, String s) throws Throwable {
        hideLoading();
        // The row is not changed here; newsRefreshEvent receives this event and calls updateLike
        // with type 1 after a like and 0 after an unlike.
        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(bean.getId(),
                4, action == 1 ? 1 : 0));
    }

    private void onLikeError(Throwable e) throws Throwable {
        hideLoading();
        LogUtils.e("com", e.getMessage());
        HttpExceptionUtils.handleException(e);
    }

    public final void deleteDynamic() {
        showLoading("");
        // The post id goes into the path rather than into a form field.
        RxHttp.postForm("life-post/remove/" + selectedBean.getId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(String s) throws Throwable {
        // The row is removed directly, and the posted event with position 2 also reaches
        // newsRefreshEvent, which calls removeDynamic for the same id.
        adapter.remove(selectedBean);
        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(
                selectedBean.getId(), 2, 0));
        hideLoading();
    }

    private void onDeleteError(Throwable e) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    public final void showCommendDialog(long dynamicId, int commentCount) {
        // Taps are ignored while a dialog is open; the dismiss callback clears the field so the
        // next tap can open a new one.
        if (commendFragment == null) {
            commendFragment = DynamicCommendFragment.newInstance(dynamicId);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setOnDismissCallBack(() -> {
                clearCommendFragment();
            });
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    private void clearCommendFragment() {
        commendFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(LifeDynamicsRefreshEvent event) {
        // position picks which adapter update runs and type carries its value; positions other
        // than 2 to 5 are ignored.
        if (event.position == 2) {
            adapter.removeDynamic(event.dynamicsId);
        } else if (event.position == 3) {
            adapter.updateCommentCount(event.dynamicsId, event.type);
        } else if (event.position == 4) {
            adapter.updateLike(event.dynamicsId, event.type);
        } else if (event.position == 5) {
            adapter.updateEnable(event.dynamicsId, event.type);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
