/*
 * Searches shared articles by keyword on the server and shows them as a paged list in which each
 * article can be opened or deleted. The params map carries the keyword between calls:
 * performSearch puts or removes it, and requestArticles adds the page number and size before each
 * form post. Because of this, pull-to-refresh, loading more and the organization-dynamics event
 * all re-run the last search. pageNum is shared by all these paths; a first page replaces the list
 * and later pages are appended. Deletion goes through a confirm dialog; the tapped article is
 * recorded in selectedArticle for deleteArticle to use.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ArticleBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.ui.adapter.ArticleAdapter;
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
 * 搜索文章
 */
public class SearchAricleActivity extends BaseActivity {

    @BindView(R.id.search_news_edit)
    public EditText searchEd;

    @BindView(R.id.search_news_refresh)
    public SwipeRefreshLayout refresh;

    @BindView(R.id.search_news_recyclerview)
    public RecyclerView recyclerView;

    /**
     * 文章列表
     */
    public List<ArticleBean> articles = new ArrayList<>();

    /**
     * 搜索结果的展示列表
     */
    public ArticleAdapter adapter;

    /**
     * 搜索时传递的参数
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * 搜索关键字
     */
    public String keyword;

    /**
     * 页号，默认为第一页
     */
    public int pageNum = 1;

    /**
     * 每页数量，默认是10
     */
    public int pageSize = 10;

    /**
     * 当前选择的文章
     */
    public ArticleBean selectedArticle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_news;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        adapter = new ArticleAdapter(articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleBean item = (ArticleBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putLong("article_id", item.getId());
            openActivity(ArticleDetailsActivity.class, bundle);
        });
        adapter.addChildClickViewIds(R.id.item_article_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Returns early when clickDebouncer reports a fast click on this position's delete
            // button.
            if (clickDebouncer.isFastClick(position)) {
                return;
            }
            //点击了删除按钮
            selectedArticle = (ArticleBean) adapter.getItem(position);
            showDeleteDialog();
        });
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        adapter.setEmptyView(emptyLayout);
        // The header stays visible alongside the empty view.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // When the first page is shorter than the screen, load-more does not start on its own.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            //加载更多
            pageNum++;
            //请求数据
            requestArticles();
        });
        refresh.setOnRefreshListener(() -> {
            //刷新功能
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum = 1;
            requestArticles();
        });
        searchEd.setOnEditorActionListener((v, actionId, event) -> {
            // The keyword is taken from the field on every editor action, before the action type
            // is checked.
            keyword = v.getText().toString();
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索
                performSearch();
                return true;
            }
            return false;
        });
        // Registered here and unregistered in onDestroy, so organizationDynamicsEvent can reload
        // the list while the page exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示删除对话框
     */
    public final void showDeleteDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setContent("是否删除该条文章？");
        dialog.setConfirmText("删除");
        dialog.setConfirmTextColor(R.color.c_caveat_n);
        dialog.setOnButtonClickListener(which -> {
            // Only button index 1 deletes; any other index does nothing here.
            if (which == 1) {
                //删除文章
                deleteArticle();
            }
        });
        dialog.show();
    }

    /**
     * 请求列表数据
     */
    public final void requestArticles() {
        // The page fields are rewritten on each call, while "keyword" stays as performSearch left
        // it.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        RxHttp.postForm("shared/article/search")
                .setTag(headers)
                .addAll(params)
                .asList(ArticleBean.class)
                .to(RxLife.toMain(this))
                .subscribe(beans -> {
                    hideLoading();
                    // Page 1 also ends a pull-to-refresh in progress; the null check guards a
                    // reply that arrives after unbind has cleared the views.
                    if (pageNum == 1) {
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(beans);
                    } else {
                        adapter.addData(beans);
                    }
                    // A full page means more may follow, while a short one ends load-more. With
                    // pageSize 10, a reply of 7 articles calls loadMoreEnd and a reply of 10 calls
                    // loadMoreComplete.
                    if (beans.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    hideLoading();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // A failed later page rolls pageNum back, so the next load-more asks for the
                    // same page again; a failed first page leaves the list as it was.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    @OnClick({R.id.search_news_back, R.id.search_news_search})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.search_news_back:
                finish();
                break;
            case R.id.search_news_search:
                //搜索
                keyword = searchEd.getText().toString();
                performSearch();
                break;
        }
    }

    /**
     * 执行搜索功能
     */
    public final void performSearch() {
        SystemUtils.hideKeyboard(this);
        // An empty keyword sends no request; it drops the keyword from params and empties the
        // list.
        if (TextUtils.isEmpty(keyword)) {
            //关键字为空时清空列表
            params.remove("keyword");
            articles.clear();
            adapter.notifyDataSetChanged();
        } else {
            params.put("keyword", keyword);
            showLoading("");
            // A new search always starts from page 1, so its results replace the old ones.
            pageNum = 1;
            requestArticles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationDynamicsEvent(OrganizationDynamicsEvent event) {
        //刷新文章列表
        pageNum = 1;
        requestArticles();
    }

    /**
     * 删除一份文章
     */
    public final void deleteArticle() {
        showLoading("");
        // Deletion sends status 0 to the update endpoint, keyed by the selected article's id.
        RxHttp.postForm("shared/article/update/status/" + selectedArticle.getId())
                .setTag(headers)
                .add("status", 0)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    hideLoading();
                    ToastUtils.showShortToast("删除成功");
                    // The article leaves the shown list only after the server accepts the change;
                    // on failure it stays.
                    adapter.remove(selectedArticle);
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }
}
