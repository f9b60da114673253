/*
 * Shows a group's followed organizations as a horizontal strip in the header of a paged article
 * feed, both loaded for the group id passed in the intent. initViewData sets up the adapters and
 * header, then starts three separate requests: organizations, the first page of articles, and the
 * group master's id. The page number is shared state: it is reset to 1 before each reload, and
 * handleArticles uses it to choose between replacing and appending items. The master check sets
 * isLord, which shows or hides the title bar's add icon and is passed on to the organization
 * screen. A swipe refresh, or an OrganizationEvent of type 1, reloads the organizations and the
 * first article page.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ArticleBean;
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.OrganizationEvent;
import com.norlavan.denglin.ui.adapter.ArticleAdapter;
import com.norlavan.denglin.ui.adapter.OrganizationListAdapter;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class FocusOrganizationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.organization_list_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Backing lists handed to the two adapters when they are built; later results go through the
     * adapters' setList and addData.
     */
    public List<OrganizationsBean> organizations = new ArrayList<>();
    public List<ArticleBean> articles = new ArrayList<>();
    public View headView;
    public PopupWindow popupWindow;
    public RecyclerView headRecyclerView;
    public OrganizationListAdapter organizationAdapter;
    public ArticleAdapter articleAdapter;
    /**
     * Read from the "con_id" extra and used in all three requests and in every screen opened from
     * here; only loadMasterState checks it for null or empty.
     */
    public String groupId;
    /**
     * Set only by updateMasterState; stays false when groupId is empty or the master request
     * fails.
     */
    public boolean isLord = false;
    /**
     * One-based page index sent with the article request; a value of 1 makes handleArticles
     * replace the list instead of appending.
     */
    public int pageNum = 1;
    /**
     * Used both as the requested page size and as the full-page threshold in handleArticles.
     */
    public int pageSize = 10;

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("con_id");
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onAddClick);

        articleAdapter = new ArticleAdapter(articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(articleAdapter);
        refresh.setOnRefreshListener(this::onRefresh);
        articleAdapter.setEmptyView(new EmptyLayout(context));
        // Keeps the organization header visible above the empty view when there are no articles.
        articleAdapter.setHeaderWithEmptyEnable(true);
        articleAdapter.setOnItemClickListener(this::onArticleClick);

        // Must run after articleAdapter exists, because initHeader adds its view as that adapter's
        // header.
        initHeader();

        // Dismissed by handleOrganizations or by either error handler; handleArticles does not
        // dismiss it.
        showLoadingDialog("");
        loadOrganizations();
        loadArticles();
        loadMasterState();
        // Paired with the unregister in onDestroy, so organizationEvent only fires while the
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    public final void initHeader() {
        headView = getLayoutInflater().inflate(R.layout.head_organization_list, null);
        headRecyclerView = headView.findViewById(R.id.head_organization_list_recyclerView);
        organizationAdapter = new OrganizationListAdapter(organizations);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager);
        headRecyclerView.setAdapter(organizationAdapter);
        organizationAdapter.setEmptyView(new EmptyLayout(context));
        organizationAdapter.setOnItemClickListener(this::openOrganizationDynamics);
        // The strip scrolls as the first row of the article list, not as a separate view.
        articleAdapter.addHeaderView(headView);
    }

    public final void loadArticles() {
        String url = "shared/article/feed/group/" + groupId;
        RxHttp.postForm(url)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(ArticleBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::handleArticles, this::onArticlesError);
    }

    public final void loadOrganizations() {
        RxHttp.postForm("shared/group-followee/list")
                .add("groupId", groupId)
                .asList(OrganizationsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::handleOrganizations, this::onOrganizationsError);
    }

    public final void loadMasterState() {
        // With no group id the request is skipped, and the add icon keeps whatever visibility the
        // title bar starts with.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RxHttp.get("group/master")
                .setTag(className)
                .add("groupId", groupId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(this::updateMasterState, throwable -> HttpExceptionUtils.handleException(throwable));
    }

    private void updateMasterState(Long lordId) throws Throwable {
        // The add icon is shown only when the master's id belongs to the signed-in IM user.
        isLord = IMClientManager.getInstance().isCurrentUser(lordId);
        mTitleBar.setRightIconVisible(isLord);
    }

    private void onAddClick(View view) {
        togglePopup();
    }

    public final void togglePopup() {
        // The popup and its click listeners are built on the first tap and reused after that, so
        // each later tap only toggles it.
        if (popupWindow == null) {
            //加载弹窗布局
            View contentView = getLayoutInflater().inflate(R.layout.window_add_organization, null);
            LinearLayout searchLayout = contentView.findViewById(R.id.window_organization_add);
            LinearLayout scanitLayout = contentView.findViewById(R.id.window_organization_scanit);
            // 初始化布局事件
            searchLayout.setOnClickListener(this::onSearchClick);
            scanitLayout.setOnClickListener(this::onScanClick);
            //初始化显示窗口
            int width = DisplayUtil.dpToPx(100.0F);
            int height = DisplayUtil.dpToPx(80.0F);
            // The popup is 100dp wide and 80dp tall, converted to pixels for the current screen.
            popupWindow = new PopupWindow(contentView, width, height);
            //设置点击对话框之外的区域，会不会消失
            popupWindow.setOutsideTouchable(false);
            //设置获取焦点，相当于焦点返回到弹出窗上，那么按返回键的时候，就会先消除弹出窗，而不是finish整个窗口
            popupWindow.setFocusable(true);
            // A background drawable is set so that the focusable popup can be dismissed with the
            // back key.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //判断是否处于显示状态，默认未显示
        if (popupWindow.isShowing()) {
            //对话框消失，弹出窗消失
            popupWindow.dismiss();
        } else {
            // Drops below the right title icon, shifted 170 pixels to the left so it stays on
            // screen.
            popupWindow.showAsDropDown(mTitleBar.getIvRightIcon(), -170, 0);
        }
    }

    private void onSearchClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("con_id", groupId);
        // Passes the group id so the search screen works on this group; the popup is then closed
        // if it is still open.
        openActivityWithBundle(SearchOrganizationActivity.class, bundle);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onScanClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("con_id", groupId);
        openActivityWithBundle(ScanItActivity.class, bundle);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onRefresh() {
        // Turns load-more back on before the reload, because handleArticles may have ended it
        // after a short page.
        articleAdapter.getLoadMoreModule().setEnableLoadMore(true);
        loadOrganizations();
        // Reset before loadArticles so the response replaces the feed instead of appending to it.
        pageNum = 1;
        loadArticles();
    }

    private void handleOrganizations(List<OrganizationsBean> list) throws Throwable {
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // A null or empty result hides the strip instead of showing an empty row.
        if (list != null && list.size() > 0) {
            headRecyclerView.setVisibility(View.VISIBLE);
            organizationAdapter.setList(list);
        } else {
            headRecyclerView.setVisibility(View.GONE);
        }
    }

    private void onOrganizationsError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        headRecyclerView.setVisibility(View.GONE);
        HttpExceptionUtils.handleException(throwable);
    }

    private void handleArticles(List<ArticleBean> list) throws Throwable {
        // On the first page the spinner is stopped and the list is replaced; any later page is
        // appended.
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            articleAdapter.setList(list);
        } else {
            articleAdapter.addData(list);
        }

        // A full page means more articles may follow. With pageSize 10, 10 items mark the load as
        // complete, while 7 items mark the end of the feed.
        if (list.size() >= pageSize) {
            articleAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            articleAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onArticlesError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        HttpExceptionUtils.handleException(throwable);
    }

    private void openOrganizationDynamics(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        OrganizationsBean bean = (OrganizationsBean) baseQuickAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The organization id is a long, sent as a string together with the group id and the lord
        // flag.
        bundle.putString("org_id", Long.toString(bean.getId()));
        bundle.putString("group_id", groupId);
        bundle.putBoolean("is_lord", isLord);
        openActivityWithBundle(OrganizationDynamicsActivity.class, bundle);
    }

    private void onArticleClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        ArticleBean articleBean = (ArticleBean) baseQuickAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("article_id", articleBean.getId());
        openActivityWithBundle(ArticleDetailsActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_organization;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationEvent(OrganizationEvent event) {
        // Only type 1 triggers a reload; the organizations and the first article page are fetched
        // again.
        if (event.organizationType == 1) {
            loadOrganizations();
            pageNum = 1;
            loadArticles();
        }
    }

}
