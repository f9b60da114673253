/*
 * Lists the current user's groups page by page so that the item named by the "info_id" extra can
 * be forwarded to one of them. loadGroupList fetches pages using the shared pageNum and pageSize.
 * Refresh resets pageNum to 1, load-more increments it, and the result handler reads pageNum to
 * decide which adapter call receives the page. Tapping a group sends infoId and the group id.
 * Success closes the screen, while an error whose message is "904" sends the user to
 * SubmitOrdersActivity instead.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.GroupListBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.GroupListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class GroupAllActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;

    /**
     * This is read once from the intent and sent as advertId on every forward attempt; it is null
     * if the extra is missing.
     */
    public String infoId;

    public GroupListAdapter adapter;
    public List<GroupListBean> groupList = new ArrayList<>();

    /**
     * pageNum is 1-based and shared by refresh, load-more and the result handler. pageSize 10 is
     * both the request size and the full-page threshold.
     */
    public int pageNum = 1;
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        infoId = getIntent().getStringExtra("info_id");
        mTitleBar.setTitle("转发到群");
        mTitleBar.bindActivity(this);
        adapter = new GroupListAdapter(groupList);
        adapter.initCurrentUser(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onGroupItemClick);
        adapter.setEmptyView(new EmptyLayout(context));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // Both listeners only change pageNum and call loadGroupList; the first page is requested
        // right below.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        refresh.setOnRefreshListener(this::refreshGroupList);
        loadGroupList();
    }

    /**
     * 群列表 item 点击事件
     *
     * @param adapter1 列表适配器
     * @param v        点击的 view
     * @param position 点击位置
     */
    private void onGroupItemClick(BaseQuickAdapter adapter1, View v, int position) {
        // The debounce key here is the item position, not a view id.
        if (ClickDebouncer.isFastClick(position))
            return;
        GroupListBean bean = (GroupListBean) adapter1.getItem(position);
        // When there is no item at the position, the click ends without a request.
        if (bean == null)
            return;
        forwardToGroup(bean.getGroupId());
    }

    /**
     * 转发到群
     *
     * @param groupId 群ID
     */
    public final void forwardToGroup(long groupId) {
        // groupId is captured by the error lambda so a "904" error can pass it on.
        RxHttp.postForm("profit/advert/forward")
                .add("advertId", infoId)
                .add("groupId", groupId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onForwardSuccess, throwable -> onForwardError(groupId, throwable));
    }

    private void onForwardSuccess(String s) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("转发成功");
        finish();
    }

    private void onForwardError(long conId, Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
        // Every error is reported first. Only a localized message equal to "904" also redirects,
        // passing action 1, the group id as con_id and infoId, and then closes this screen. Other
        // errors leave the list open for another choice.
        if ("904".equals(throwable.getLocalizedMessage())) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            bundle.putString("con_id", String.valueOf(conId));
            bundle.putString("info_id", infoId);
            openActivityWithBundle(SubmitOrdersActivity.class, bundle);
            finish();
        }
    }

    public final void loadGroupList() {
        final int requestPage = pageNum;
        RxHttp.get("group/list/my")
                .setTag(className)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(GroupListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    if (requestPage == pageNum)
                        onGroupListLoaded(list);
                }, throwable -> {
                    if (requestPage == pageNum)
                        onGroupListError(throwable);
                });
    }

    private void onGroupListLoaded(List groupListBeans) throws Throwable {
        dismissLoadingDialog();
        // pageNum is read when the response arrives, so it reflects the latest refresh or
        // load-more call. On page 1 the refresh indicator is stopped if it is showing and the
        // adapter receives the list through setList; later pages go through addData.
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing())
                refresh.setRefreshing(false);
            adapter.setList(groupListBeans);
        } else {
            adapter.addData(groupListBeans);
        }
        // A page of at least pageSize items calls p, and a shorter one calls q. With pageSize 10,
        // a reply of 10 groups takes the first path and a reply of 7 takes the second.
        if (groupListBeans.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onGroupListError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing())
            refresh.setRefreshing(false);
        if (pageNum > 1)
            pageNum--;
        adapter.getLoadMoreModule().loadMoreFail();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * 加载下一页回调
     */
    private void loadNextPage() {
        // pageNum is increased before the request, so the handler sees a value above 1.
        pageNum++;
        loadGroupList();
    }

    /**
     * 刷新回调
     */
    private void refreshGroupList() {
        // Resetting pageNum to 1 before loading makes onGroupListLoaded take the first-page path.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadGroupList();
    }
}
