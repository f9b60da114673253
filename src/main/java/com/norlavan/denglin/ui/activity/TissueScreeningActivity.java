/*
 * Shows a list of organizations fetched from the server for the group whose id arrives as the
 * "info_id" intent extra. When the user picks an entry, the activity posts a NoticeEvent carrying
 * that entry's id and name on the default EventBus, then closes. The list is filled on start and
 * again on swipe-to-refresh. Success and error callbacks both dismiss the loading indicator and
 * the refresh spinner.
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
import com.norlavan.denglin.event.NoticeEvent;
import com.norlavan.denglin.ui.adapter.OrganizationsListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class TissueScreeningActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Built in initView over the organizations list, which is also the list the load callback
     * clears.
     */
    public OrganizationsListAdapter adapter;

    public List<OrganizationsBean> organizations = new ArrayList<>();

    /**
     * Read from the intent in initView and sent as the groupId form field on every load, including
     * refreshes.
     */
    public String infoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("选择组织");

        infoId = getIntent().getStringExtra("info_id");

        adapter = new OrganizationsListAdapter(organizations);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The lambda's first parameter shadows the adapter field; it is the adapter that reported
        // the click.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setEmptyView(new EmptyLayout(mContext));
        refresh.setOnRefreshListener(() -> onRefresh());

        // Shown before the first request; hideLoading is called on both the success path and the
        // error path.
        showLoading("");

        loadOrganizations();
    }

    /**
     * Sends a form POST tagged with requestTag and parses the response as a list of
     * OrganizationsBean. RxLife.toMain delivers results on the main thread and ties the
     * subscription to this activity's lifecycle. The same request serves both the first load and
     * each refresh.
     */
    public final void loadOrganizations() {
        RxHttp.postForm("shared/group-followee/list")
                .setTag(requestTag)
                .add("groupId", infoId)
                .asList(OrganizationsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrganizationsLoaded,this::onLoadError);
    }

    private void onOrganizationsLoaded(List<OrganizationsBean> data) throws Throwable{
        hideLoading();
        // Clearing before adding means a refresh replaces the list rather than appending a second
        // copy of it.
        organizations.clear();
        adapter.notifyDataSetChanged();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Leading entry with id -2 that stands for all organizations
        adapter.addData(new OrganizationsBean(-2L, "   全部"));
        // Because the synthetic entry is added first, it stays at position 0 and the server data
        // follows it. An empty server response leaves only that one entry.
        adapter.addData(data);
    }

    private void onLoadError(Throwable e) throws Throwable{
        hideLoading();
        // The null check covers a callback that arrives when the refresh view is not bound.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        HttpExceptionUtils.handleException(e);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores the tap when ClickDebouncer.isFastClick reports true for this position.
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        OrganizationsBean organizationsBean = (OrganizationsBean) adapter.getItem(position);
        // Tapping the leading entry posts id -2 with its label as the name.
        EventBus.getDefault().post(new NoticeEvent(1, organizationsBean.getId(), organizationsBean.getName()));
        // Finishes right after posting, so the screen closes on every accepted selection.
        finish();
    }

    private void onRefresh() {loadOrganizations();}

}
