/*
 * Searches life posts by keyword and shows them in a refreshable list where the user can like a
 * post, comment on it, play its video or delete their own post. Every request goes through
 * requestDynamics, which reads the shared params map. searchDynamics sets or removes the map's
 * "content" key, and pull-to-refresh reuses whatever keyword the last search left there. Likes
 * reach the list only through a posted LifeDynamicsRefreshEvent, which this activity receives
 * itself in newsRefreshEvent because it registers on EventBus in initView and unregisters in
 * onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.DynamicBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.ui.adapter.DynamicAdapter;
import com.norlavan.denglin.ui.fragment.DynamicCommendFragment;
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

/**
 * 搜索动态
 */
public class SearchDynamicActivity extends BaseActivity {
    @BindView(R.id.search_news_edit)
    public EditText searchEd;
    @BindView(R.id.search_news_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.search_news_refresh)
    public SwipeRefreshLayout refresh;
    /**
     * Last text read from the edit box; it is updated on every editor action and by the search
     * button, and only searchDynamics copies it into params.
     */
    public String keyword;

    public DynamicCommendFragment commendFragment;
    public DynamicAdapter adapter;
    public List<DynamicBean> dynamics;
    /**
     * Page to request; refresh and every search reset it to 1, and the value 1 also selects the
     * replace-and-stop-spinner branch in requestDynamics.
     */
    public int pageNum = 1;
    /**
     * Sent to the server as the page size, and also the length at which a response counts as a
     * full page.
     */
    public int pageSize = 10;
    /**
     * Query shared across calls: pageNum and pageSize are rewritten on each request, while
     * "content" stays until the next search changes or removes it.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Post last long-pressed; deleteSelectedDynamic acts on it, so it must be set before the
     * popup's delete entry runs.
     */
    public DynamicBean selectedDynamic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_news;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        // The adapter is constructed with this list, and searchDynamics clears it directly when
        // the keyword is empty.
        dynamics = new ArrayList<>();
        adapter = new DynamicAdapter(dynamics);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.item_same_city_commend);
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        adapter.setEmptyView(emptyLayout);
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            // Returning false on a fast repeat leaves the long press unconsumed. Any other long
            // press stores the item, but the delete popup appears only when the post's memberId is
            // the current IM user.
            if (clickDebouncer.isFastClick(position)) return false;
            selectedDynamic = (DynamicBean) adapter1.getItem(position);
            if (IMClientManager.getInstance().isCurrentUser(selectedDynamic.getMemberId())) {
                showMorePopup(view);
            }
            return true;
        });
        adapter.addChildClickViewIds(R.id.item_life_dynamics_commend, R.id.item_life_dynamics_like, R.id.item_life_dynamics_video_lay);
        adapter.setOnItemChildClickListener((adapter2, view, position) -> {
            if (clickDebouncer.isFastClick(position)) return;
            DynamicBean bean = (DynamicBean) adapter2.getItem(position);
            // A null item is ignored before dispatching on the id of the clicked child view.
            if (bean == null) return;
            int id = view.getId();
            if (id == R.id.item_life_dynamics_commend) {
                showCommendDialog(bean.getId(), bean.getCommentCount());
            } else if (id == R.id.item_life_dynamics_like) {
                likeDynamic(bean);
            } else if (id == R.id.item_life_dynamics_video_lay) {
                Bundle bundle = new Bundle();
                // The player gets the video URL under "path" and the post's picUrls string under
                // "coverPicture".
                bundle.putString("path", bean.getVideoUrl());
                bundle.putString("coverPicture", bean.getPicUrls());
                openActivityWithBundle(VideoPlayerActivity.class, bundle);
            }
        });
        refresh.setOnRefreshListener(() -> {
            // Refresh restarts at page 1 with the existing params, so it repeats the last search's
            // keyword, not the edit box's current text.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum = 1;
            requestDynamics();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            requestDynamics();
        });
        //编辑框搜索按钮被点击时触发
        searchEd.setOnEditorActionListener((v, actionId, event) -> {
            // keyword is read on every editor action, but only the IME search action starts a
            // search and consumes the event.
            keyword = v.getText().toString();
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchDynamics();
                return true;
            }
            return false;
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Shows a one-entry popup beside the long-pressed item; tapping the entry dismisses the popup
     * before deleting selectedDynamic.
     */
    public final void showMorePopup(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.window_entry_layout, null);
        TextView del = (TextView) contentView.findViewById(R.id.window_entry_layout_del);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        del.setOnClickListener(v -> {
            popupWindow.dismiss();
            deleteSelectedDynamic();
        });
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int screenWidth = getScreenWidth();
        int contentViewWidth = DisplayUtil.dpToPx(80.0F);
        int contentViewHeight = DisplayUtil.dpToPx(50.0F);
        // Centres the 80dp-wide popup across the screen. For example, with a 1080px screen and
        // 80dp converting to 240px, xOffset = 540 - 120 = 420. The negative y offset of one popup
        // height moves it up from below the anchor so it overlaps the anchor's bottom edge.
        int xOffset = screenWidth / 2 - contentViewWidth / 2;
        popupWindow.showAsDropDown(view, xOffset, -contentViewHeight);
    }

    public final void requestDynamics() {
        // Paging values are written into the shared map on every call, so the current pageNum is
        // always sent; any "content" key set by searchDynamics goes along with them.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        RxHttp.postForm("life-post/feed")
                .setTag(encryptParam)
                .addAll(params)
                .asList(DynamicBean.class)
                .to(RxLife.toMain(this))
                .subscribe(dataList -> {
                    dismissLoadingDialog();
                    // Page 1 ends a pull-to-refresh and hands the data to setList; any other page hands
                    // it to addData.
                    if (pageNum == 1) {
                        if (refresh != null && refresh.isRefreshing())
                            refresh.setRefreshing(false);
                        adapter.setList(dataList);
                    } else {
                        adapter.addData(dataList);
                    }
                    // A response as long as pageSize takes getLoadMoreModule().loadMoreComplete(), a shorter one takes getLoadMoreModule().loadMoreEnd();
                    // for example, 7 results after a search go to loadMoreEnd().
                    if (dataList.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    // On failure the refresh spinner is also stopped, so a failed pull-to-refresh
                    // does not stay in the refreshing state.
                    if (refresh != null && refresh.isRefreshing()) refresh.setRefreshing(false);
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    public final void searchDynamics() {
        SystemUtils.hideKeyboard(this);
        // An empty keyword clears the list locally without a request and drops "content", so a
        // later refresh sends no content filter.
        if (TextUtils.isEmpty(keyword)) {
            params.remove("content");
            dynamics.clear();
            adapter.notifyDataSetChanged();
        } else {
            params.put("content", keyword);
            // A non-empty keyword shows a loading dialog, which either requestDynamics callback
            // dismisses, and restarts paging at 1.
            showLoadingDialog("");
            pageNum = 1;
            requestDynamics();
        }
    }

    /**
     * Runs on the main thread and applies post changes announced over EventBus for
     * event.dynamicsId. Position 2 removes the post, and 3, 4 and 5 update its comments, likes and
     * shares, passing event.type along. Any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(LifeDynamicsRefreshEvent event) {
        if (event.position == 2) {
            adapter.removeDynamic(event.dynamicsId);
            return;
        }
        if (event.position == 3) {
            adapter.updateComment(event.dynamicsId, event.type);
            return;
        }
        if (event.position == 4) {
            adapter.updateLike(event.dynamicsId, event.type);
            return;
        }
        if (event.position == 5) {
            adapter.updateShare(event.dynamicsId, event.type);

        }
    }

    @OnClick({R.id.search_news_back, R.id.search_news_search})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_news_back) {
            finish();
        } else if (id == R.id.search_news_search) {
            // The search button reads the edit box itself, because keyword is otherwise refreshed
            // only by editor actions.
            keyword = searchEd.getText().toString();
            searchDynamics();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*点赞贴子*/
    public final void likeDynamic(DynamicBean bean) {
        int action = 0;
        // viewerLiked 0 sends action 1; any other value sends action 2.
        if (bean.getViewerLiked() == 0) {
            action = 1;
        } else {
            action = 2;
        }
        // Copied for the lambda. The posted event's type is 1 for action 1 and 0 otherwise; for
        // example, viewerLiked 0 gives action 1 and a position-4 event with type 1, which reaches
        // this activity's own newsRefreshEvent.
        int finalAction = action;
        RxHttp.postForm("life-post/like").setTag(encryptParam)
                .add("postId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((String data) -> {
                    dismissLoadingDialog();
                    LifeDynamicsRefreshEvent event = new LifeDynamicsRefreshEvent(bean.getId(), 4, finalAction == 1 ? 1 : 0);
                    EventBus.getDefault().post(event);
                }, (Throwable throwable) -> {
                    dismissLoadingDialog();
                    LogUtils.e("com", throwable.getMessage());
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /*删除贴子*/
    public final void deleteSelectedDynamic() {
        showLoadingDialog("");
        // The post id is appended to the path, and the loading dialog shown above stays until one
        // of the callbacks dismisses it.
        RxHttp.postForm("life-post/remove/" + selectedDynamic.getId())
                .setTag(encryptParam)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((String data) -> {
                    // On success the item goes to remove and a position-2 event is posted to every
                    // subscriber, which includes this activity.
                    adapter.remove(selectedDynamic);
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(selectedDynamic.getId(), 2, 0));
                    dismissLoadingDialog();
                }, (Throwable throwable) -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /*弹出评论框*/
    public final void showCommendDialog(long dynamicsId, int commentCount) {
        // Only one comment dialog exists at a time: taps while it is showing are ignored, and the
        // dismiss callback clears the field so that the next tap builds a new dialog for the
        // tapped post.
        if (commendFragment == null) {
            commendFragment = DynamicCommendFragment.newInstance(dynamicsId);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setOnDismissCallBack(() -> commendFragment = null);
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

}
