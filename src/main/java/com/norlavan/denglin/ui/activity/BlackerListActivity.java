/*
 * Lists the user's blocked members page by page and lets each one be removed. requestList fetches
 * the page held in page: refresh resets it to 1 and load-more raises it. The result handler either
 * replaces or appends the adapter's data and tells the load-more module whether more may follow.
 * Tapping an item's delete button stores that item and posts its blocker id; on success the item
 * leaves the list and a FriendListJob is queued in the background.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.BlackerListBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jobqueue.FriendListJob;
import com.norlavan.denglin.ui.adapter.BlackerListAdapter;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * ClassName:BlackerListActivity
 * Description: 我的黑名单
 */
public class BlackerListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.new_friend_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.new_friend_recyclerview)
    public RecyclerView recyclerView;

    public List<BlackerListBean> blackers = new ArrayList<>();
    public BlackerListAdapter adapter;
    /**
     * 1-based page number sent as pageNum; onListLoaded also uses it to choose between replacing
     * the data (page 1) and appending to it.
     */
    public int page = 1;
    /**
     * A page that returns fewer than this many items ends load-more.
     */
    public int pageSize = 10;
    /**
     * Item whose removal is in flight; the success handler removes whatever this holds when the
     * response arrives.
     */
    public BlackerListBean selectedBlacker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_frined;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("我的黑名单");
        mTitleBar.setRightIconVisible(false);

        adapter = new BlackerListAdapter(blackers);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.item_blacker_list_del);
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            selectedBlacker = (BlackerListBean) adapter.getItem(i);
            removeBlacker(selectedBlacker.getBlackerId());
        });
        adapter.setEmptyView(new EmptyLayout(mContext));
        // Load-more starts by itself on reaching the end of the list, but not while the first page
        // does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            requestList();
        });

        refresh.setOnRefreshListener(() -> {
            // Re-enables load-more, which loadMoreEnd may have finished, before reloading from
            // page 1.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            page = 1;
            requestList();
        });

        showLoading("");
        requestList();
    }

    /**
     * Stops the loading dialog and any refresh spinner first, so both end whichever way the
     * request was started.
     */
    private void onListLoaded(List list) throws Throwable {
        dismissLoading();
        // 正在刷新，关闭动画
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // 加载更多
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // A failed later page steps page back, so the next load-more asks for the same page again;
        // a failed first page keeps page at 1.
        if (page > 1) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    public final void requestList() {
        RxHttp.postForm("member/blacker/list")
                .add("pageNum", page)
                .add("pageSize", pageSize)
                .asList(BlackerListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onListLoaded,
                        this::onListError);
    }

    private void onRemoveSuccess(String pass) throws Throwable {
        dismissLoading();
        // Drops the item from the adapter without reloading the list, then queues FriendListJob
        // off the main thread.
        adapter.remove(selectedBlacker);
        JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());
    }

    /**
     * The list is left unchanged when removal fails.
     */
    private void onRemoveError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoading();
    }

    public final void removeBlacker(long id) {
        showLoading("");
        RxHttp.postForm("member/blacker/remove")
                .add("blackerId", id)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onRemoveSuccess, this::onRemoveError);
    }
}
