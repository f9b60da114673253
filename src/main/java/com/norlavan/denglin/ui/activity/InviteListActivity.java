/*
 * Lists the members the current user has invited, page by page, and lets the user start adding one
 * as a friend. loadInvitees sends pageNum and pageSize to member/listInvitee. Pull-to-refresh
 * resets pageNum to 1 and load-more increments it, and onListLoaded uses pageNum to decide whether
 * the result starts the list again or follows it. Tapping an item's button fetches that member
 * through member/getByMemberId and opens AddFriendActivity with the result.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.DoingsBean;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.bean.UserInfoBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.DoingsAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class InviteListActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.invite_list_refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.invite_list_recyclerView)
    RecyclerView recyclerView;
    private DoingsAdapter adapter;
    private List<DoingsBean> doings = new ArrayList<>();
    /**
     * A 1-based page index shared by the loaders. It changes before a request is sent, so the
     * response handler reads the page that was asked for.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        adapter = new DoingsAdapter(doings);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Builds a 180dp placeholder with a prompt text and gives it to the adapter for when the
        // list is empty.
        EmptyLayout emptyLayout = new EmptyLayout(context);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(180.0F);
        emptyLayout.setLayoutParams(layoutParams);
        emptyLayout.setEmptyText("您还未邀请好友，快去邀请吧！");
        adapter.setEmptyView(emptyLayout);
        adapter.addChildClickViewIds(R.id.item_doings_btn);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        refresh.setOnRefreshListener(this::onRefresh);
        loadInvitees();
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DoingsBean bean = (DoingsBean) adapter.getItem(position);
        // Items whose friend flag is 1 ignore button taps.
        if (bean.getFriend() == 1) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_doings_btn:
                loadUserInfo(String.valueOf(bean.getId()));
                break;
        }
    }


    private void onLoadMore() {
        // Moves to the next page before loading. For example, after the first page pageNum becomes
        // 2, and the result takes the non-first-page branch.
        pageNum++;
        loadInvitees();
    }

    private void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadInvitees();
    }

    private void loadInvitees() {
        final int page = pageNum;
        RxHttp.postForm("member/listInvitee")
                .add("pageNum", page)
                .add("pageSize", pageSize)
                .asList(DoingsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(beans -> {
                    if (page == pageNum) {
                        onListLoaded(beans);
                    }
                }, throwable -> {
                    if (page == pageNum) {
                        onListError(throwable);
                    }
                });
    }

    /**
     * Page 1 results go to setList and stop the refresh spinner; later pages go to addData. A page with at
     * least pageSize items, e.g. 10 of 10, calls loadMoreComplete(); a shorter one, e.g. 7, calls loadMoreEnd(), so the
     * code takes a full page as a sign that more may exist.
     */
    private void onListLoaded(List<DoingsBean> beans) throws Throwable {
        dismissLoadingDialog();
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(beans);
        } else {
            adapter.addData(beans);
        }
        if (beans.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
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

    private void loadUserInfo(String id) {
        showLoadingDialog("");
        RxHttp.postForm("member/getByMemberId")
                .add("memberId", id)
                .asClass(UserInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
    }

    private void onUserInfoLoaded(UserInfoBean bean) throws Throwable {
        dismissLoadingDialog();
        // A null user leaves the screen as it is once the dialog closes. Otherwise the profile
        // fields are copied into a SearchFriendBean and passed under "bean", with "source" set to
        // 10.
        if (bean != null) {
            SearchFriendBean searchFriendBean = new SearchFriendBean();
            searchFriendBean.setId(bean.getMemberId());
            searchFriendBean.setNickname(bean.getNickname());
            searchFriendBean.setPhone(bean.getPhone());
            searchFriendBean.setCity(bean.getCity());
            searchFriendBean.setIcon(bean.getIcon());
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", searchFriendBean);
            bundle.putInt("source", 10);
            openActivityWithBundle(AddFriendActivity.class, bundle);
        }
    }

    private void onUserInfoError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }


}
