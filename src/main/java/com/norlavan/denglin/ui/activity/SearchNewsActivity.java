/*
 * Searches news posts on the server by keyword, pages through them, and lets the user act on each
 * post. Search, pull-to-refresh and load-more all set page and call loadNews, which sends
 * queryParams with pageNum and pageSize to "derby-info/list". onListLoaded then either starts or
 * extends the list and decides whether paging continues. Row buttons trigger like, follow,
 * favorite, top/refresh and reward actions; successful requests post a NewsRefreshEvent, which
 * this activity also receives to update the matching row. Bus registration happens at the end of
 * initData and is undone in onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.service.InfoOperateService;
import com.norlavan.denglin.ui.adapter.NewsAdapter;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;

public class SearchNewsActivity extends BaseActivity {

    @BindView(R.id.search_news_edit)
    public EditText searchEd;
    @BindView(R.id.search_news_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.search_news_recyclerview)
    public RecyclerView recyclerView;

    public NewsCommendFragment commendFragment;
    /**
     * Filled from the edit box on every search; the filter actually sent lives in queryParams.
     */
    public String keyword;//搜索关键字
    /**
     * Starts at 1. Search, refresh and a received InfoOperateBean reset it to 1, onLoadMore
     * increments it, and onListLoaded uses the value 1 to choose between the first-page and
     * later-page paths.
     */
    public int page = 1;//分页索引
    /**
     * A page returning fewer items than this ends paging; see onListLoaded.
     */
    public int pageSize = 10;//分页大小
    public int reserved = 0;
    public List<NewsBean> news = new ArrayList<>();
    public NewsAdapter adapter;
    /**
     * Kept across requests, so the keyword filter stays in force for refresh and load-more;
     * pageNum and pageSize are overwritten before each request.
     */
    public Map<String, Object> queryParams = new HashMap<>();
    /**
     * Created on first use and reused; its content and listener are reset on every
     * showContactDialog call.
     */
    public PromptBoxDialog promptDialog;//联系提示

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_news;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        adapter = new NewsAdapter(news);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Registers the row child ids whose taps are routed to onItemChildClick.
        adapter.addChildClickViewIds(R.id.item_same_city_icon, R.id.item_same_city_phone, R.id.item_same_city_commend, R.id.item_same_city_like, R.id.item_same_city_focus, R.id.item_same_city_top, R.id.item_same_city_refresh, R.id.item_same_city_collect, R.id.item_same_city_reward);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // The listener only advances page and loads; whether another page exists is decided after
        // each load in onListLoaded.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        // The EmptyLayout with the no-match text is handed to the adapter through setEmptyView.
        adapter.setEmptyView(emptyLayout);
        adapter.setHeaderWithEmptyEnable(true);
        refresh.setOnRefreshListener(() -> onRefresh());
        searchEd.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // newsRefreshEvent and infoOperateBean receive posts only after this registration;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /***
     * 键盘搜索
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is consumed; other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    /***
     * 搜索
     */
    public final void search() {
        // Unlike the message search, an empty box is still searched.
        keyword = searchEd.getText().toString();
        LogUtils.e("com", "msg" + ":" + keyword);
        SystemUtils.hideSoftInput(this);
        // An empty keyword removes the introduce filter, so the first page of the unfiltered list
        // is loaded.
        if (TextUtils.isEmpty(keyword)) {
            queryParams.remove("introduce");
        } else
            queryParams.put("introduce", keyword);
        // The dialog is dismissed by onListLoaded or onListError, whichever the request ends in.
        showLoadingDialog("");
        page = 1;
        loadNews();
    }

    /***
     * 下拉刷新
     */
    private void onRefresh() {
        // Before reloading page 1 this calls setEnableLoadMore(true) on the adapter's getLoadMoreModule(); the keyword filter in
        // queryParams is kept.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        page = 1;
        loadNews();
    }

    /***
     * 加载更多
     */
    private void onLoadMore() {
        // page is advanced before the request, so after page 1 this asks for pageNum 2.
        page++;
        loadNews();
    }

    /***
     * 加载
     */
    public final void loadNews() {
        // Both keys are written on every call, so earlier values never reach the server.
        queryParams.put("pageNum", page);
        queryParams.put("pageSize", pageSize);
        RxHttp.postForm("derby-info/list")
                .setTag(className)
                .addAll(queryParams)
                .asList(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(newsBeans -> onListLoaded(newsBeans), throwable -> onListError(throwable));
    }

    private void onListLoaded(List<NewsBean> newsBeans) throws Throwable {
        dismissLoadingDialog();
        // Page 1 stops the swipe spinner if it is running and hands the list to setList. Later pages go
        // to l, so a new search or refresh starts from its own first result.
        if (page == 1) {
            if (refresh != null && refresh.isRefreshing()) refresh.setRefreshing(false);
            adapter.setList(newsBeans);
        } else
            adapter.addData(newsBeans);
        //是否可以继续加载更多
        if (newsBeans.size() >= pageSize) {
            // With pageSize 10, a page of 10 items lands here and keeps paging open; a page of 7
            // takes the else branch to loadMoreEnd().
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            //加载完成，隐藏加载更多
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        // The dialog is dismissed before the shared error handler runs, so a failed request does
        // not leave it on screen.
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing()) refresh.setRefreshing(false);
        if (page > 1) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //防止重复点击
        if (clickChecker.isFastClick(position)) return;
        NewsBean bean = (NewsBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The whole NewsBean goes to NewsDetailsActivity as a Serializable under "bean".
        bundle.putSerializable("bean", bean);
        openActivityWithBundle(NewsDetailsActivity.class, bundle);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //防止重复点击
        if (clickChecker.isFastClick(position)) return;
        NewsBean bean = (NewsBean) adapter.getItem(position);
        // Each branch matches one child id; the bean for the row is read once above and used by
        // all of them.
        if (view.getId() == R.id.item_same_city_phone) {//一键拨号
            showContactDialog(bean.getContacterName(), bean.getContacterPhone());
        } else if (view.getId() == R.id.item_same_city_commend) {//评论
            showCommendDialog(bean.getId(), bean.getCommentCount());
        } else if (view.getId() == R.id.item_same_city_like) {//点赞
            likeNews(bean);
        } else if (view.getId() == R.id.item_same_city_icon) {//头像
            Bundle bundle = new Bundle();
            // The poster's id and name are passed to ReleaseInfoActivity.
            bundle.putLong("memberId", bean.getCreateBy());
            bundle.putString("name", bean.getCreateByName());
            openActivityWithBundle(ReleaseInfoActivity.class, bundle);
        } else if (view.getId() == R.id.item_same_city_focus) {//关注

            followUser(bean.getCreateBy());
        } else if (view.getId() == R.id.item_same_city_top) {//置顶
            // Top and refresh build an InfoOperateBean for the same post id and differ only in the
            // first argument, 1 or 2; the outcome arrives later through infoOperateBean.
            InfoOperateBean operateBean = new InfoOperateBean(1, 1, String.valueOf(bean.getId()));
            operateInfo(operateBean);
        } else if (view.getId() == R.id.item_same_city_refresh) {//刷新
            InfoOperateBean operateBean = new InfoOperateBean(2, 1, String.valueOf(bean.getId()));
            operateInfo(operateBean);
        } else if (view.getId() == R.id.item_same_city_collect) {//收藏
            // The collected flag chooses the request: 0 adds the post to favorites, and any other
            // value removes it.
            if (bean.getCollected() == 0) addFavorite(bean.getId());
            else removeFavorite(bean.getId());
        } else if (view.getId() == R.id.item_same_city_reward) {//打赏
            rewardNews(String.valueOf(bean.getId()));
        }
    }

    /***
     * 取消收藏
     * @param id
     */
    public final void removeFavorite(long id) {
        showLoadingDialog("");
        // The post id is appended to the request path.
        RxHttpFormParam form = RxHttp.postForm("derby-info/favorite/remove/" + id).setTag(className);
        form.asClass(String.class).to(RxLife.toMain(this)).subscribe(s -> onFavoriteRemoved(id, s), e -> onFavoriteRemoveError(e));
    }

    private void onFavoriteRemoved(long id, String s) throws Throwable {
        dismissLoadingDialog();
        // On success a type 6 event with value 0 is posted for this id, which newsRefreshEvent
        // passes to updateCollect.
        EventBus.getDefault().post(new NewsRefreshEvent("news", id, 6, 0));
        ToastUtils.showShortToast("取消成功");
    }

    private void onFavoriteRemoveError(Throwable t) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(t);
    }

    private void onFavoriteAdded(long id, String s) throws Throwable {
        ToastUtils.showShortToast("收藏成功");
        // Mirrors removal with value 1, but the dialog closes after a 500 ms delay instead of at
        // once.
        EventBus.getDefault().post(new NewsRefreshEvent("news", id, 6, 1));
        dismissLoadingDialogDelayed(500L);
    }

    private void onFavoriteAddError(Throwable t) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(t);
    }

    /***
     * 添加收藏
     * @param id
     */
    public final void addFavorite(long id) {
        showLoadingDialog("");
        RxHttpFormParam form = RxHttp.postForm("derby-info/favorite/add/" + id).setTag(className);
        form.asClass(String.class).to(RxLife.toMain(this)).subscribe(s -> onFavoriteAdded(id, s), e -> onFavoriteAddError(e));
    }

    /***
     * 打赏
     * @param id
     */
    public final void rewardNews(String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 1);
        bundle.putString("info_id", id);
        // The order screen receives action 2, category 1, the post id as a string and a price of
        // 0.
        bundle.putDouble("price", 0);
        openActivityWithBundle(SubmitOrdersActivity.class, bundle);
    }

    /***
     * 置顶/刷新信息
     * @param operateBean
     */
    public final void operateInfo(InfoOperateBean operateBean) {
        showLoadingDialog("");
        // The work runs in InfoOperateService with the bean under "order_data". The loading dialog
        // stays up until infoOperateBean receives an InfoOperateBean from the bus.
        Intent startIntent = new Intent(context, InfoOperateService.class);
        startIntent.putExtra("order_data", operateBean);
        startService(startIntent);
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    public final void followUser(long userId) {
        showLoadingDialog("");
        // Sends the user id as entityId with type 2. On success a type 5 event with value 1 goes
        // out for that user id, and newsRefreshEvent passes it to updateFollow.
        RxHttp.postForm("shared/follow")
                .setTag(className)
                .add("entityId", userId)
                .add("type", 2)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onFollowSuccess(userId, s), throwable -> onFollowError(throwable));
    }

    private void onFollowSuccess(long userId, String s) throws Throwable {
        ToastUtils.showShortToast("关注成功");
        EventBus.getDefault().post(new NewsRefreshEvent("news", userId, 5, 1));
        dismissLoadingDialogDelayed(500L);
    }

    private void onFollowError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /***
     * 点赞信息
     *
     * @param bean
     */
    public final void likeNews(NewsBean bean) {
        // A post not yet liked (getLiked 0) sends action 1 and anything else sends action 2; for
        // example, liked 1 gives action 2.
        int action = 0;
        if (bean.getLiked() == 0) action = 1;
        else action = 2;
        // action is reassigned above, so a lambda cannot capture it; this effectively final copy
        // carries it into the success callback.
        int finalAction = action;
        RxHttp.postForm("shared/like")
                .setTag(className)
                .add("entryId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onLikeSuccess(bean, finalAction, s), throwable -> onLikeError(throwable));
    }

    private void onLikeSuccess(NewsBean bean, int finalAction, String s) throws Throwable {
        dismissLoadingDialog();
        // Action 1 becomes event value 1 and action 2 becomes value 0; newsRefreshEvent forwards
        // that value to updateLike for the post id.
        EventBus.getDefault().post(new NewsRefreshEvent("news", bean.getId(), 1, finalAction == 1 ? 1 : 0));
    }

    private void onLikeError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /***
     * 评论
     * @param id
     * @param commentCount
     */
    public final void showCommendDialog(long id, int commentCount) {
        // A second tap while the sheet is open is ignored. onCommendDismissed resets the field, so
        // the next tap builds a new sheet for whichever post was tapped.
        if (commendFragment == null) {
            commendFragment = NewsCommendFragment.newInstance(id);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setSource("news");
            commendFragment.setOnDismissCallBack(() -> onCommendDismissed());
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    private void onCommendDismissed() {
        commendFragment = null;
        LogUtils.e("com", "关闭评论");
    }

    /***
     * 发布者联系信息
     */
    public final void showContactDialog(String name, String phone) {
        if (promptDialog == null) {
            promptDialog = new PromptBoxDialog(context);
            promptDialog.setLeftText("复制");
            promptDialog.setRightText("立即拨打");
            promptDialog.setTitleText("联系电话");
        }
        // The listener is replaced on each call so that the captured phone belongs to the current
        // post, even though the dialog object is reused.
        promptDialog.setOnButtonClickListener(index -> onContactAction(phone, index));
        // MessageFormat puts the name in {0} and the phone in {1}.
        promptDialog.setContentText((MessageFormat.format("联系人:{0}\n联系方式:{1}", name, phone)));
        promptDialog.show();
    }

    /***
     * 复制或拨打电话
     * @param phone
     * @param action
     */
    private void onContactAction(String phone, int action) {
        // Index 0, the button labelled for copying, copies the number; any other index dials.
        if (action == 0) {
            SystemUtils.copyToClipboard(phone);
            ToastUtils.showShortToast("已复制到剪切板！");
        } else {
            // Only onGranted is overridden, so a call is placed from the request only when the
            // permission is granted. If it is already granted, dialNumber runs directly with an
            // empty list and true.
            if (!XXPermissions.isGranted(context, Permission.CALL_PHONE)) {
                XXPermissions.with(context)
                        .permission(Permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                //打电话
                                dialNumber(phone, permissions, all);
                            }
                        });
            } else {
                //打电话
                dialNumber(phone, new ArrayList<>(), true);
            }
        }
    }

    /***
     * 打电话
     * @param phone
     */
    public static void dialNumber(String phone, List<String> permissions, boolean all) {
        // Forwards to callPhoneNumber, which passes only the number on to SystemUtils.callPhone.
        callPhoneNumber(phone, permissions, all);
    }

    public static void callPhoneNumber(String number, List<String> permissions, boolean all) {
        SystemUtils.callPhone(number);
    }

    @OnClick({R.id.search_news_back, R.id.search_news_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_news_back:
                finish();
                break;
            // The button runs the same search path as the keyboard action.
            case R.id.search_news_search:
                search();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(NewsRefreshEvent event) {
        //判断事件属于那个模块
        if (!event.module.equals("news")) return;
        // Of these types, this class itself posts 1 for likes, 5 for follows and 6 for favorites;
        // types 2 and 3 are not posted here. event.value carries the new state for the post or
        // user id.
        if (event.type == 1) {
            //更新点赞
            adapter.updateLike(event.id, event.value);
        } else if (event.type == 2) {
            //更新评论
            adapter.updateComment(event.id, event.value);
        } else if (event.type == 3) {
            //更新转发
            adapter.updateForward(event.id);
        } else if (event.type == 5) {
            //更新关注
            adapter.updateFollow(event.id, event.value);
        }else if (event.type == 6) {
            adapter.updateCollect(event.id, event.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean bean) {
        // Closes the dialog that operateInfo opened. Only category 1 reloads, starting again from
        // page 1 with the current queryParams.
        dismissLoadingDialog();
        if (bean.category != 1) return;
        page = 1;
        loadNews();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initData, so no further bus posts reach this destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
