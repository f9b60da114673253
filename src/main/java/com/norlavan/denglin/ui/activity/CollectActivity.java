/*
 * Shows the user's favorited news in a paged list loaded by POST from "derby-info/favorite/list".
 * Pull-to-refresh returns to page 1, and the adapter's load-more module asks for the next page.
 * Tapping a row stores it in selectedNews and opens a bottom popup whose one option removes it
 * from favorites; on success a NewsRefreshEvent is posted and the row is dropped. The phone child
 * view opens a dialog that copies or dials the contact number, asking for CALL_PHONE when it is
 * not held. onLoadMore raises pageNum before fetching, and onLoadError lowers it again on failure.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.adapter.NewsAdapter;
import com.hjq.permissions.XXPermissions;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

//收藏夹
public class CollectActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_list_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.group_list_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Backing list given to NewsAdapter; later pages are appended to the adapter's data.
     */
    public List<NewsBean> newsList = new ArrayList<>();//列表数据

    public NewsAdapter adapter;

    public int pageNum = 1;
    public int pageSize = 10;

    public ChooseListWindow chooseWindow;
    public PromptBoxDialog promptDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("收藏");
        adapter = new NewsAdapter(newsList, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onNewsItemClick);
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        emptyLayout.setEmptyText("您还没有收藏");
        // The empty view shows whenever the adapter's data is empty, including after the last
        // favorite is removed.
        adapter.setEmptyView(emptyLayout);
        adapter.addChildClickViewIds(R.id.item_same_city_phone);
        adapter.setOnItemChildClickListener(this::onNewsChildClick);
        refresh.setOnRefreshListener(this::onRefresh);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        loadFavorites();
    }

    private void onLoadMore() {
        // Incremented before the request so loadFavorites asks for the next page; onLoadError
        // undoes this when the request fails.
        pageNum++;
        loadFavorites();
    }

    private void onNewsItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        // Stored so that the popup's remove option knows which item to remove.
        selectedNews = (NewsBean) adapter.getItem(position);
        showMoveWindow();
    }

    private void onNewsChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        NewsBean item = (NewsBean) adapter.getItem(position);
        int childId = view.getId();
        if (childId == R.id.item_same_city_phone) {
            showContactDialog(item.getContacterName(), item.getContacterPhone());
        }
    }

    private void onRefresh() {
        // Re-enables load-more so paging can resume after an earlier short page ended it with
        // loadMoreEnd.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadFavorites();
    }

    public final void loadFavorites() {
        RxHttp.postForm("derby-info/favorite/list")
                .setTag(CALL_EXECUTOR)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onNewsLoaded, this::onLoadError);
    }

    private void onNewsLoaded(List<NewsBean> arrays) throws Throwable {
        hideLoading();
        // Page 1 replaces the list and stops the refresh spinner; later pages are appended.
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(arrays);
        } else {
            adapter.addData(arrays);
        }
        // A full page means more may exist. For example, with pageSize 10, 10 items call
        // loadMoreComplete, while 7 items call loadMoreEnd and stop further paging.
        if (arrays.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        hideLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Rolls back a failed later page so that a retry asks for the same page again; for
        // example, page 3 failing sets pageNum to 2, and the next load-more asks for 3. A failed
        // page 1 changes nothing.
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    public NewsBean selectedNews;

    public final void removeFavorite(long id) {
        showLoading("");
        // The favorite's id goes in the URL path, and the response body is read only as a String.
        RxHttp.postForm("derby-info/favorite/remove/" + id)
                .setTag(CALL_EXECUTOR)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(resp -> onRemoveSuccess(id, resp), this::onRemoveError);
    }

    private void onRemoveSuccess(long id, String resp) throws Throwable {
        hideLoadingDelayed(500L);
        EventBus.getDefault().post(new NewsRefreshEvent("news", id, 6, 0));
        // Removes selectedNews, not a row matched by id, so it relies on selectedNews being
        // unchanged since the remove was sent.
        adapter.remove(selectedNews);
    }

    private void onRemoveError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void showMoveWindow() {
        // The popup is built once with a single remove option; each call after that toggles it
        // between shown and dismissed.
        if (chooseWindow == null) {
            chooseWindow = new ChooseListWindow(this);
            chooseWindow.setOnItemSelectListener(this::onMoveToGroup);
            chooseWindow.addItem(new ChooseListBean(1, 1,
                    "移出收藏夹", R.color.c_caveat_n));
        }
        if (chooseWindow.isShowing()) {
            chooseWindow.dismiss();
        } else {
            chooseWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onMoveToGroup(ChooseListBean bean) {
        // The popup has one option, so the chosen bean is not inspected and the stored
        // selectedNews is always removed.
        removeFavorite(selectedNews.getId());
    }

    public final void showContactDialog(String name, String phoneNum) {
        // The dialog is created once, but its listener and content are set again on every call so
        // the buttons act on the latest phone number.
        if (promptDialog == null) {
            promptDialog = new PromptBoxDialog(mContext);
            promptDialog.setCancelText("复制");
            promptDialog.setConfirmText("立即拨打");
            promptDialog.setTitle("联系电话");
        }
        promptDialog.setOnButtonClickListener(index -> onContactOptionSelected(phoneNum, index));
        promptDialog.setContent(MessageFormat.format("联系人:{0}\n联系方式:{1}", name, phoneNum));
        promptDialog.show();
    }

    private void onContactOptionSelected(String phoneNum, int index) {
        // Index 0 copies the number; any other index dials it.
        if (index == 0) {
            SystemUtils.copyToClipboard(phoneNum);
            ToastUtils.showShortToast("已复制到剪切板！");
        } else {
            if (XXPermissions.isGranted(mContext, "android.permission.CALL_PHONE")) {
                dialPhone(phoneNum);
            } else {
                // The lambda runs only on grant, so dialling happens only after permission is
                // given.
                XXPermissions.with(mContext)
                        .permission("android.permission.CALL_PHONE")
                        .request((permissions, all) -> dialPhone(phoneNum));
            }
        }
    }

    private static void dialPhone(String phoneNum) {
        SystemUtils.callPhone(phoneNum);
    }

}
