/*
 * Shows the organizations the user created, fetched with one GET request. Tapping a row opens that
 * organization's dynamics screen, and the title-bar icon opens the create screen. initView wires
 * the title bar, list and pull-to-refresh, shows a loading indicator, starts loadOrganizations,
 * and registers with EventBus so that certain group-update events reload the list. Both the
 * success and error handlers stop the refresh spinner and dismiss the loading indicator, so either
 * outcome leaves the screen idle.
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
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.ui.adapter.OrganizationsListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

public class OrganizationListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.i_create_organization_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.i_create_organization_recyclerview)
    public RecyclerView recyclerView;

    public OrganizationsListAdapter adapter;
    public List<OrganizationsBean> organizations = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.setTitle("我建的组织");
        mTitleBar.bindActivity(this);
        // The right icon is shown and, when tapped, opens CreateOrganizationActivity.
        mTitleBar.setRightIconVisible(true);
        mTitleBar.setRightIconClickListener(this::onCreateClick);

        adapter = new OrganizationsListAdapter(organizations);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setEmptyView(new EmptyLayout(mContext));
        refresh.setOnRefreshListener(this::onRefresh);

        showLoading("");
        loadOrganizations();
        // The registration lasts until onDestroy unregisters it, so refreshGroupInfo fires only
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    private void onCreateClick(View v) {
        if (ClickDebouncer.isFastClick(v)) {
            return;
        }
        openActivity(CreateOrganizationActivity.class);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClickKey(position)) {
            return;
        }
        OrganizationsBean item = (OrganizationsBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The organization id is passed as a string under the "org_id" key.
        bundle.putString("org_id", String.valueOf(item.getId()));
        openActivityWithExtras(OrganizationDynamicsActivity.class, bundle);
    }

    private void onRefresh() {
        // Re-enables the load-more module before reloading; the request always fetches the whole
        // list and has no page parameter.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        loadOrganizations();
    }

    public final void loadOrganizations() {
        ((RxHttpNoBodyParam) RxHttp.get("shared/entity/my").setTag(requestConfig))
                .asList(OrganizationsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrganizationsLoaded, this::onOrganizationsError);
    }

    private void onOrganizationsLoaded(List<OrganizationsBean> beans) throws Throwable {
        // refresh is null-checked because the binding's unbind sets it to null, and the spinner is
        // stopped only if a pull started it.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        dismissLoading();
        // setList replaces the rows on screen with the response.
        adapter.setList(beans);
    }

    private void onOrganizationsError(Throwable throwable) throws Throwable {
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering group-update events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {
        // Only event types 8, 7 and 3 reload the list; every other type is ignored.
        if (event.type == 8 || event.type == 7 || event.type == 3) {
            loadOrganizations();
        }
    }
}
