/*
 * Lists articles for one organization, or from the recommend or feed endpoint, paging through
 * results with pull-to-refresh, automatic load-more and a delete action. initViewData picks the
 * endpoint from the orgId argument, wires the adapter callbacks and loads page 1. getData is the
 * single loader: refresh, load-more, the OrganizationDynamicsEvent handler and
 * refresh(SwipeRefreshLayout) each set pageNum before calling it. Deleting runs from a row tap,
 * which stores mBean, to a confirmation dialog and then status(), which reads mBean.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ArticleBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.ui.activity.ArticleDetailsActivity;
import com.norlavan.denglin.ui.adapter.ArticleAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class ArticleFragment extends BaseFragment {
    @BindView(R.id.article_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.article_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Argument key under which newInstance stores the id that initViewData reads back.
     */
    public static final String INFO_ID = "orgId";
    private String orgId;
    private String url;
    private List<ArticleBean> data = new ArrayList<>();
    private ArticleAdapter adapter;
    /**
     * Next page to request, counted from 1; a failed load-more rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Row chosen for deletion; set on the delete tap and read by status() after confirmation.
     */
    private ArticleBean mBean;
    private boolean isLord;

    public static ArticleFragment newInstance(String orgId) {
        Bundle args = new Bundle();
        args.putString(INFO_ID, orgId);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initViewData() {
        orgId = getArguments().getString(INFO_ID);

        adapter = new ArticleAdapter(data);
        // "recommend" and "feed" map to their own endpoints; any other id is appended to the list
        // path, so "42" gives shared/article/list/42.
        if("recommend".equals(orgId)){
            url = "shared/article/recommend";
        } else if("feed".equals(orgId)){
            url = "shared/article/feed";
        }else {
            url = "shared/article/list/" + orgId;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleBean bean = (ArticleBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putLong("article_id", bean.getId());
            startActivity(ArticleDetailsActivity.class, bundle);
        });
        adapter.addChildClickViewIds(R.id.item_article_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps for which mAntiShake.check returns true are ignored.
            if (mAntiShake.check(position)) {
                return;
            }

            mBean = (ArticleBean) adapter.getItem(position);
            deleteDialog();
        });
        adapter.setEmptyView(new EmptyLayout(mActivity));
        adapter.setHeaderWithEmptyEnable(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more stays off while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();

        });


        getData();
        EventBus.getDefault().register(this);

    }

    private void deleteDialog() {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mActivity);
        promptBoxDialog.setContent("是否删除该条文章？");
        promptBoxDialog.setConfirmText("删除");
        promptBoxDialog.setConfirmTextColor(R.color.c_caveat_n);
        promptBoxDialog.setOnDialogClickListener((type) -> {
            // Only a callback type of 1 sends the delete request.
            if (type == 1) {
                status();
            }
        });
        promptBoxDialog.show();
    }

    private void status() {
        showDialog("");
        // The article is removed by posting status 0 for its id; on success the same bean is
        // removed from the adapter.
        RxHttp.postForm("shared/article/update/status/" + mBean.getId())
                .setTag(httpTag)
                .add("status", 0)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((s) -> {
                    closeDialog();
                    ToastUtils.showShortToast("删除成功");
                    adapter.remove(mBean);

                }, (throwable) -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewData, so the bus no longer delivers events to
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationDynamicsEvent(OrganizationDynamicsEvent event) {
        // For the recommend and feed lists orgId is that literal string, so only events carrying
        // that exact string reload them.
        if (orgId.equals(event.organizationId)) {
            pageNum = 1;
            getData();
        }
    }

    private void getData() {
        // Captures pageNum when the request starts, so the callbacks judge this request and not
        // whatever pageNum has become since.
        final int page = pageNum;
        RxHttp.postForm(url)
                .setTag(httpTag)
                .add("pageNum", page)
                .add("pageSize", pageSize)
                .asList(ArticleBean.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> {
                    // Page 1 replaces the list and stops the refresh spinner; later pages are
                    // appended.
                    if (page == 1) {
                        if (null != refresh && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // A full page, 10 items with pageSize 10, means more may follow; fewer, such
                    // as 7, ends load-more.
                    if (list.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, (throwable) -> {
                    closeDialog();
                    if (page == 1) {
                        if (null != refresh && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    } else {
                        // The increment is undone only if no refresh or other load has changed
                        // pageNum meanwhile: a failed page 3 sets it back to 2, so the next
                        // load-more asks for page 3 again.
                        if (pageNum == page) {
                            pageNum--;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }


    /**
     * Lets a container drive refreshing with its own SwipeRefreshLayout: the field is replaced, so
     * a page-1 result stops that view's spinner.
     */
    public void refresh(SwipeRefreshLayout refresh) {
        this.refresh = refresh;
        pageNum = 1;
        getData();
    }
}
