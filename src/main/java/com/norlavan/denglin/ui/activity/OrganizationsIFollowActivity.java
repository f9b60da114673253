/*
 * Lists the groups returned by group/list/created with type 1, a page of pageSize at a time. Page
 * 1 comes from the first load, a pull on the swipe layout, or an OrganizationEvent or
 * GroupInfoUpdataEvent of matching type. Later pages come from the load-more listener, which
 * raises pageNum. onGroupsLoaded replaces or extends the list and uses the page size to decide
 * whether more may follow. Tapping an item opens FocusOrganizationActivity for that group's id.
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
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.OrganizationEvent;
import com.norlavan.denglin.ui.adapter.GroupListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class OrganizationsIFollowActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;

    public GroupListAdapter adapter;
    public List<GroupListBean> groups = new ArrayList<>();
    /**
     * One-based page index read by loadGroups; onLoadMore raises it, and refresh and both event
     * handlers reset it to 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.setTitle("我的群关注的组织");
        mTitleBar.bindActivity(this);

        adapter = new GroupListAdapter(groups);
        adapter.setUseEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // 设置Item点击事件
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setEmptyView(new EmptyLayout(context));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);

        // 设置下拉刷新监听器
        refresh.setOnRefreshListener(this::onRefresh);

        // Dismissed by whichever callback the first loadGroups reaches.
        showLoadingDialog("");
        // 加载关注组织
        loadGroups();
        EventBus.getDefault().register(this);
    }

    /**
     * 加载关注组织数据
     */
    public final void loadGroups() {
        // pageNum is read when the request is built; the type value 1 is sent unchanged with every
        // page.
        RxHttp.postForm("group/list/created")
                .setTag(className)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("type", 1)
                .asList(GroupListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupsLoaded, this::onLoadError);
    }

    /**
     * 群加载成功回调
     */
    private void onGroupsLoaded(List list) throws Throwable {
        dismissLoadingDialog();

        // Only a page-1 result can follow a pull, so the spinner is stopped only on this path.
        if (pageNum == 1) {
            // 如果是下拉刷新，先停止刷新动画
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }

        // With pageSize 10, a page of 10 lets load-more fire again and a shorter page ends it.
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 加载错误回调
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The item is cast to GroupListBean, and its group id is passed as a string under
        // "con_id".
        GroupListBean item = (GroupListBean) baseQuickAdapter.getItem(i);
        // 打开组织详情页
        Bundle bundle = new Bundle();
        bundle.putString("con_id", String.valueOf(item.getGroupId()));
        openActivityWithBundle(FocusOrganizationActivity.class, bundle);
    }

    private void onLoadMore() {
        // Runs from the load-more listener when the list end is reached; the next page is
        // requested with the raised pageNum.
        pageNum++;
        loadGroups();
    }

    private void onRefresh() {
        // 重置加载更多状态
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadGroups();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationEvent(OrganizationEvent event) {
        // Only organizationType 1 reloads from page 1; other types are ignored.
        if (event.organizationType == 1) {
            pageNum = 1;
            loadGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {
        // Types 7 and 8 reload from page 1; any other type is ignored.
        if (event.type == 7 || event.type == 8) {
            pageNum = 1;
            loadGroups();
        }
    }
}
