/*
 * Lists groups the user created (tab index 0) or joined (any other index), filtered by the type
 * extra and loaded 10 per page with pull-to-refresh and load-more. Paging state lives in pageNum:
 * refresh resets it to 1, load-more raises it, and a failed later page lowers it again. Tapping a
 * group either returns its id to the caller in select mode or opens GroupInfoActivity. The
 * activity is registered on EventBus from initView to onDestroy and reloads the first page when a
 * GroupInfoUpdataEvent of type 0 arrives.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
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
import com.norlavan.denglin.ui.adapter.GroupListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class GroupListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;

    public List<GroupListBean> groups = new ArrayList<>();
    public GroupListAdapter adapter;

    /**
     * Endpoint chosen in initView from tabIndex; it must be set before the first loadGroups call.
     */
    public String listUrl;
    /**
     * Sent as the "type" form field and used by updateTitle to pick the title wording.
     */
    public int groupType = 1;
    public int tabIndex = 0;//0为我建的、其余为我加入的
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean selectMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        Intent intent = getIntent();
        groupType = intent.getIntExtra("type", 1);
        tabIndex = getIntent().getIntExtra("index", 0);
        selectMode = intent.getBooleanExtra("isSelect", false);
        //只有我的群才有创建
        mTitleBar.setRightIconVisible(tabIndex == 0 ? true : false);
        mTitleBar.setRightIconClickListener(v -> onCreateGroupClick(v));

        updateTitle();

        adapter = new GroupListAdapter(groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onGroupItemClick(adapter, view, position));
        adapter.setEmptyView(new EmptyLayout(mContext));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
        refresh.setOnRefreshListener(() -> onRefresh());
        listUrl = tabIndex == 0 ? "group/list/created" : "group/list/entered";
        // The loading dialog is dismissed in both the success and the error callback.
        showLoading("");
        loadGroups();
        EventBus.getDefault().register(this);
    }

    /**
     * 查询群列表
     */
    public final void loadGroups() {
        RxHttp.postForm(listUrl)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("type", groupType)
                .asList(GroupListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> onGroupsLoaded(list), e -> onLoadError(e));
    }

    /**
     * Page 1 replaces the list and stops the refresh spinner; later pages append. With pageSize
     * 10, a page of 10 items keeps load-more open, while a page of 4 ends it.
     */
    private void onGroupsLoaded(List<GroupListBean> list) throws Throwable {
        dismissLoading();
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onLoadError(Throwable e) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Lowering pageNum after a failed later page makes the next load-more ask for the same
        // page again; a failed first page only clears the spinners.
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(e);
    }

    /**
     * 创建群
     */
    private void onCreateGroupClick(View view) {
        if (ClickDebouncer.isFastClick(view)) {
            return;
        }
        openActivity(CreateGroupActivity.class);
    }

    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) return;
        GroupListBean groupListBean = (GroupListBean) adapter.getItem(position);
        // In select mode the chosen id goes back to the caller in the "group_id" extra with result
        // code 102, and the screen closes. Otherwise the id, turned into a string, is passed as
        // "con_id".
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("group_id", groupListBean.getGroupId());
            setResult(102, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("con_id", String.valueOf(groupListBean.getGroupId()));
            openActivity(GroupInfoActivity.class, bundle);
        }

    }

    private void onLoadMore() {
        pageNum++;
        loadGroups();
    }

    private void onRefresh() {
        // Re-enables load-more so a list that earlier reached its end can page again after a
        // refresh.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadGroups();
    }

    /**
     * Type 1 gives the plain group titles, and any other type gives the organization-group titles.
     * In each pair, tab 0 picks the created wording and other tabs pick the joined wording.
     */
    public final void updateTitle() {
        if (groupType == 1) {
            String title = tabIndex == 0 ? "我建的群" : "我加入的群";
            mTitleBar.setTitle(title);
        } else {
            String title = tabIndex == 0 ? "我建的组织群" : "我加入的组织群";
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {
        // Only type 0 reloads; GroupKickUserActivity posts type 5, which this screen ignores.
        if (event.type == 0) {
            pageNum = 1;
            loadGroups();
        }
    }
}
