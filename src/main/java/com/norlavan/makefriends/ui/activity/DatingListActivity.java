/*
 * Shows a paged list of dating entries fetched from the "dating/related" endpoint, with
 * pull-to-refresh and automatic load-more. pageNum is shared state: onRefresh sets it to 1,
 * onLoadMore adds one, loadData sends it, onLoadSuccess uses it to choose between replacing and
 * appending, and onLoadError rolls a failed later page back. Tapping a row opens that member's
 * detail screen. Tapping the row's message view opens a single DatingInputFragment for writing to
 * that member.
 */
package com.norlavan.makefriends.ui.activity;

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
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.DatingListBean;
import com.norlavan.makefriends.ui.adapter.DatingListAdapter;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 描述：缘分列表
 */
public class DatingListActivity extends BaseActivity {

    @BindView(R2.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R2.id.dating_list_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R2.id.dating_list_refresh)
    public SwipeRefreshLayout refresh;

    public DatingListAdapter adapter;

    public List<DatingListBean> dataList = new ArrayList<>();

    /**
     * 1-based number of the page most recently requested.
     */
    public int pageNum = 1;

    /**
     * A response with fewer rows than this is taken as the last page; see onLoadSuccess.
     */
    public int pageSize = 50;

    /**
     * Read from the "type" intent extra, with a default of 1, and sent unchanged as the type query
     * parameter.
     */
    public int listType = 1;

    /**
     * Non-null while an input dialog is open; showInputFragment uses it to allow only one dialog
     * at a time.
     */
    public DatingInputFragment inputFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dating_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        listType = getIntent().getIntExtra("type", 1);
        mTitleBar.bindActivity(this);
        adapter = new DatingListAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mContext));

        refresh.setOnRefreshListener(() -> onRefresh());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not fire when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());

        adapter.addChildClickViewIds(R.id.item_dating_list_message);
        adapter.setOnItemChildClickListener((QuickAdapter, view, position) -> onMessageChildClick(QuickAdapter, view, position));
        adapter.setOnItemClickListener((QuickAdapter, view, position) -> onItemClick(QuickAdapter, view, position));
        loadData();
    }

    //刷新
    private void onRefresh() {
        // Re-enabled because an earlier short page may have ended load-more through loadMoreEnd.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadData();
    }

    //加载更多
    private void onLoadMore() {
        pageNum++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter QuickAdapter, View view, int position) {
        // Taps reported as too fast for the same position are ignored; the message child click
        // below applies the same check.
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        DatingListBean bean = (DatingListBean) QuickAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("member_id",bean.getMemberId());
        bundle.putString("nickname",bean.getNickname());
        launchActivity(UserDetailsActivity.class,bundle);
    }

    private void onMessageChildClick(BaseQuickAdapter QuickAdapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        DatingListBean bean = (DatingListBean) QuickAdapter.getItem(position);
        showInputFragment(bean.getMemberId());
    }

    /**
     * Creates the dialog only when none is open, with an empty initial text. The send callback
     * shows a loading indicator that the dismiss callback hides. Dismissal also clears
     * inputFragment, so the next tap can open a new dialog.
     */
    public final void showInputFragment(long targetId) {
        if (inputFragment == null) {
            inputFragment = DatingInputFragment.newInstance(targetId, "");
            inputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onDismiss() {
                    inputFragment = null;
                    hideLoading();
                }

                @Override
                public void onContentChanged(String content) {

                }

                @Override
                public void onSendClick() {
                    DatingListActivity.this.showLoading("");
                }
            });
            inputFragment.show(getSupportFragmentManager(), inputFragment.getTag());
        }
    }

    /**
     * Requests page pageNum with pageSize and listType. RxLife.toMain delivers the result on the
     * main thread and ties the request to this screen's lifecycle.
     */
    public final void loadData() {
        RxHttp.get("dating/related")
                .setTag(requestTag)
                .add("pageNum",pageNum)
                .add("pageSize",pageSize)
                .add("type",listType)
                .asList(DatingListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> onLoadSuccess(list), e -> onLoadError(e));
    }

    private void onLoadSuccess(List<DatingListBean> list) throws Throwable {
        hideLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Page 1 replaces the whole list, so a refresh drops stale rows; later pages are appended.
        if (pageNum == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // A full page means more rows may follow. With pageSize 50, a page of 50 rows keeps
        // load-more active, while 30 rows or an empty list ends it.
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * The refresh spinner is stopped here and a failed load-more is marked so it can be retried.
     */
    private void onLoadError( Throwable throwable) throws Throwable {
        hideLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Rolls back the failed page so a retry asks for the same one. If page 3 fails, pageNum
        // returns to 2 and the next load-more requests 3 again. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        adapter.getLoadMoreModule().loadMoreFail();
        HttpExceptionUtils.handleException(throwable);
    }

}
