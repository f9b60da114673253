/*
 * Shows a paged list of info posts from "derby-info/list/my" and lets the user act on each row:
 * copy or dial a contact phone, open comments, like, follow, forward, collect or uncollect,
 * reward, or hand an operation to InfoOperateService. initView wires the adapter, load-more and
 * pull-to-refresh, then calls loadList. pageNum and map are shared request state: loadNextPage,
 * reloadFirstPage and the event handlers change them before calling loadList again. Row changes
 * arrive as NewsRefreshEvent over EventBus and are applied to the adapter in place. The activity
 * registers at the end of initView and unregisters in onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.service.InfoOperateService;
import com.norlavan.denglin.ui.adapter.NewsAdapter;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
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

public class ReleaseInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.release_info_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.release_info_recyclerView)
    public RecyclerView recyclerView;

    /**
     * One-based page counter. onListLoaded reads it to decide between replacing and appending, and
     * onListError rolls it back after a failed later page.
     */
    public int pageNum = 1;
    /**
     * Also marks the end of paging: a reply shorter than this stops load-more.
     */
    public int pageSize = 10;

    /**
     * Parameters reused for every list request. "owner" is put once in initView and stays, while
     * pageNum and pageSize are overwritten on each loadList.
     */
    public Map<String, Object> map = new HashMap<>();

    public List<NewsBean> dataBeans = new ArrayList<>();
    public NewsAdapter adapter;

    /**
     * 0 when no extra was passed; only values above 0 add the owner filter and change the title.
     */
    public long memberId;

    public String memberName;

    public ChooseListWindow dialog;
    /**
     * Row from the last child click. The forward window's listener is built once and reads this
     * field when an item is chosen, so it acts on the latest row, not on the row from when the
     * window was created.
     */
    public NewsBean tempInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        memberId = getIntent().getLongExtra("memberId", 0);
        memberName = getIntent().getStringExtra("name");

        mTitleBar.bindActivity(this);

        adapter = new NewsAdapter(dataBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //列表项目点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that ClickDebouncer reports as repeats are dropped.
            if(ClickDebouncer.isRepeatClick(position)) {
                return;
            }

            NewsBean item = (NewsBean) adapter.getItem(position);

            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", item);
            openActivity(NewsDetailsActivity.class, bundle);
        });
        //列表项目子控件点击事件
        adapter.addChildClickViewIds(
                R.id.item_same_city_phone,
                R.id.item_same_city_commend,
                R.id.item_same_city_like,
                R.id.item_same_city_focus,
                R.id.item_same_city_top,
                R.id.item_same_city_refresh,
                R.id.item_same_city_forward,
                R.id.item_same_city_collect,
                R.id.item_same_city_reward
        );
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(ClickDebouncer.isRepeatClick(position)){
                return;
            }

            // Stored in the field before branching because showForwardWindow's callback reads it
            // later.
            tempInfo = (NewsBean) adapter.getItem(position);
            //电话
            if(view.getId() == R.id.item_same_city_phone){
                showContactDialog(tempInfo.getContacterName(), tempInfo.getContacterPhone());
            }
            //评论
            else if(view.getId() == R.id.item_same_city_commend){
                showCommendFragment(tempInfo.getId(), tempInfo.getCommentCount());
            }
            //点赞处理
            else if(view.getId() == R.id.item_same_city_like){
                likeNews(tempInfo);
            }
            //关注处理
            else if(view.getId() == R.id.item_same_city_focus){
                followUser(tempInfo.getCreateBy());
            }
            //置顶处理
            else if(view.getId() == R.id.item_same_city_top){
                startOperateService(new InfoOperateBean(1, 1, String.valueOf(tempInfo.getId())));
            }
            //刷新处理
            else if(view.getId() == R.id.item_same_city_refresh){
                startOperateService(new InfoOperateBean(2, 1, String.valueOf(tempInfo.getId())));
            }
            //转发
            else if(view.getId() == R.id.item_same_city_forward){
                showForwardWindow();
            }
            //收藏处理
            else if(view.getId() == R.id.item_same_city_collect){
                // A collected value of 0 leads to addFavorite; any other value leads to
                // removeFavorite. The success handlers flip this value through a type-6 event, so
                // the next tap takes the other path.
                if(tempInfo.getCollected() == 0){
                    addFavorite(tempInfo.getId());
                }
                else{
                    removeFavorite(tempInfo.getId());
                }
            }
            //打赏
            else if(view.getId() == R.id.item_same_city_reward){
                rewardNews(String.valueOf(tempInfo.getId()));
            }
        });

        // Pages load automatically on scroll, but not when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(
                this::loadNextPage
        );
        adapter.setEmptyView(new EmptyLayout(context));
        adapter.setHeaderWithEmptyEnable(true);

        refresh.setOnRefreshListener(
            this::reloadFirstPage
        );

        // Hidden again by onListLoaded or onListError.
        showLoading("");

        // With no filter, the request carries no owner and the title is left unchanged.
        // MessageFormat prints "null" if the name extra is absent.
        if(memberId > 0){
            map.put("owner", memberId);

            mTitleBar.setTitle(MessageFormat.format("{0}的发布", memberName));
        }

        this.loadList();

        // Registered only after the adapter exists, so the handlers that touch it always have one.
        EventBus.getDefault().register(this);
    }

    /**
     * Opens SubmitOrdersActivity with action 2, category 1, price 0 and the info id as a string;
     * the keys must match what that screen reads.
     */
    public final void rewardNews(String infoId){
        Bundle bundle = new Bundle();

        bundle.putInt("action", 2);
        bundle.putInt("category", 1);
        bundle.putString("info_id", infoId);
        bundle.putDouble("price", 0);

        openActivity(SubmitOrdersActivity.class, bundle);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage(){
        // Raised before the request; onListError lowers it again on failure, so the next scroll
        // retries the same page.
        pageNum++;
        loadList();
    }

    /**
     * 重新加载第一页
     */
    private void reloadFirstPage(){
        // Re-enables paging that loadMoreEnd may have stopped after an earlier short page.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadList();
    }

    /**
     * 加载资讯列表
     */
    public final void loadList(){
        // Rewritten on every call so the shared map carries the current page.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postForm("derby-info/list/my")
                .addAll(map)
                .asList(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(
                    this::onListLoaded,
                    this::onListError
                );
    }

    private void onListLoaded(List<NewsBean> newsList) throws Throwable{
        hideLoading();
        // Page 1, whether from pull-to-refresh or an event-driven reload, replaces the whole list
        // and stops the refresh spinner. Later pages append.
        if(pageNum == 1){
            if (refresh != null && refresh.isRefreshing() ){
                refresh.setRefreshing(false);
            }

            adapter.setList(newsList);
        }
        else{
            adapter.addData(newsList);
        }

        // Example with pageSize 10: a reply of 10 items calls loadMoreComplete, so scrolling asks
        // for the next page. A reply of 7 calls loadMoreEnd, which stops paging until
        // reloadFirstPage re-enables it.
        if(newsList.size() >= pageSize){
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        else{
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable e) throws Throwable{
        hideLoading();
        if (refresh != null && refresh.isRefreshing() ){
            refresh.setRefreshing(false);
        }
        // Only a failed later page rolls back. For example, a failure on page 3 leaves pageNum at
        // 2 and marks load-more as failed. A failed page 1 leaves the shown list as it was.
        if(pageNum > 1){
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }

        HttpExceptionUtils.handleException(e);
    }

    public PromptBoxDialog promptDialog;

    /**
     * The dialog is created once and reused. The listener and message are replaced on each call so
     * they carry this row's phone.
     */
    public final void showContactDialog(String contacterName, final String contacterPhone){
        if(promptDialog == null){
            promptDialog = new PromptBoxDialog(context);
            promptDialog.setLeftText("复制");
            promptDialog.setRightText("立即拨打");
            promptDialog.setTitleText("联系电话");
        }

        // Index 0 copies the number. Any other index dials, requesting CALL_PHONE first when it is
        // not yet granted.
        promptDialog.setOnButtonClickListener((index) -> {
            if(0 == index){
                SystemUtils.copyToClipboard(contacterPhone);
                ToastUtils.showShortToast("已复制到剪切板！");
            }else{
                if(XXPermissions.isGranted(context, Manifest.permission.CALL_PHONE)){
                    SystemUtils.dialPhone(contacterPhone);
                }else {
                    XXPermissions.with(context)
                            .permission(Manifest.permission.CALL_PHONE)
                            .request((permissions, all) -> callPhone(contacterPhone, permissions, all));
                }
            }

        });

        promptDialog.setMessageText(MessageFormat.format("联系人:{0}\n联系方式:{1}",
                contacterName,
                contacterPhone));

        promptDialog.show();
    }

    public NewsCommendFragment commendFragment;

    /**
     * Only one comment sheet exists at a time. The dismiss callback clears the field, so a tap
     * while the sheet is open does nothing, and the count and id are fixed when the sheet is
     * created.
     */
    public final void showCommendFragment(long id, int commentCount){
        if(commendFragment == null) {
            commendFragment = NewsCommendFragment.newInstance(id);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setSource("news");
            commendFragment.setOnDismissCallBack(() -> commendFragment = null);
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    /**
     * Built once with one item. Choosing type 1 opens ConversationListActivity with tempInfo; any
     * other type opens GroupAllActivity with the info id. Each call toggles the window between
     * shown and dismissed.
     */
    public final void showForwardWindow(){
        if(dialog == null){
            dialog = new ChooseListWindow(this);

            dialog.setOnItemChooseListener(chooseListBean -> {
                if(chooseListBean.type == 1){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_bean", tempInfo);
                    openActivity(ConversationListActivity.class, bundle);
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    bundle.putString("info_id", String.valueOf(tempInfo.getId()));
                    openActivity(GroupAllActivity.class, bundle);
                }
            });

            dialog.addItem(new ChooseListBean(1, 1, "转发到聊天", R.color.c_times_tx));
        }

        if(dialog.isShowing()){
            dialog.dismiss();
        }
        else{
            dialog.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean bean){
        hideLoading();
        if(bean.category != 1)
        {
            return;
        }

        pageNum = 1;
        loadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(NewsRefreshEvent event){
        if(!event.source.equals("news")){
            return;
        }

        if(event.type == 1){
            adapter.updateLikeState(event.id, event.value);
        }
        else if(event.type == 2){
            adapter.updateCommentCount(event.id, event.value);
        }
        else if(event.type == 3){
            adapter.removeItem(event.id);
        }
        else if(event.type == 4){
            pageNum = 1;
            loadList();
        }
        else if(event.type == 5){
            adapter.updateFollowState(event.id, event.value);
        }
        else if(event.type == 6){
            adapter.updateCollectState(event.id, event.value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    public final void likeNews(NewsBean newsBean){

        // Not liked (0) sends action 1, which onLikeSuccess turns into like state 1. Any other
        // liked value sends action 2, which becomes state 0.
        final int action = newsBean.getLiked() == 0 ? 1 : 2;

        //点赞处理
        RxHttp.postForm("shared/like")
                .add("entryId", newsBean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                    s -> onLikeSuccess(newsBean, action, s),
                    this::onLikeError
                );
    }

    private void onLikeSuccess(NewsBean newsBean, int action, String result) throws Throwable {
        hideLoading();
        adapter.updateLikeState(newsBean.getId(), action == 1 ? 1 : 0);
    }

    private void onLikeError(Throwable e) throws Throwable{
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    /**
     * The success path posts a type-5 event carrying the user id rather than an info id, so the
     * adapter's updateFollowState matches rows by that user.
     */
    public final void followUser(long userId) {

        showLoading("");

        //关注处理
        RxHttp.postForm("shared/follow")
                .add("entityId", userId)
                .add("type", 2)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                    s -> onFollowSuccess(userId, s),
                    this::onFollowError
                );
    }

    /**
     * 通启动信息操作服务进行信息操作
     * */
    public final void startOperateService(InfoOperateBean bean){
        // The spinner stays until an InfoOperateBean event reaches infoOperateBean.
        showLoading("");

        Intent intent = new Intent(context, InfoOperateService.class);
        intent.putExtra("order_data", bean);
        startService(intent);
    }

    /**
     * Dials the number; the permission list and flag are not read.
     */
    public static void callPhone(String phone, List<String> permissions, boolean isAll) {
        SystemUtils.dialPhone(phone);
    }

    private void onFollowError(Throwable e) throws Throwable{
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    private void onFollowSuccess(long userId, String result) throws Throwable {
        ToastUtils.showShortToast("关注成功");

        EventBus.getDefault()
                .post(new NewsRefreshEvent("news", userId, 5, 1));

        // Unlike the error path, which hides the spinner at once, success hides it after a delay
        // of 500.
        hideLoadingDelayed(500);
    }

    //添加收藏
    public final void addFavorite(long id){
        showLoading("");

        // The info id is part of the path, not a form field.
        RxHttp.postForm("derby-info/favorite/add/" + id)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                    s -> onCollectSuccess(id, s),
                    this::onCollectError
                );
    }

    private void onCollectSuccess(long id, String result) throws Throwable{
        ToastUtils.showShortToast("收藏成功");

        // Value 1 marks the row as collected, so its next collect tap calls removeFavorite.
        EventBus.getDefault()
                .post(new NewsRefreshEvent("news", id, 6, 1));

        hideLoadingDelayed(500);
    }

    private void onCollectError(Throwable e) throws Throwable{
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    //删除收藏
    public final void removeFavorite(long id){
        showLoading("");

        RxHttp.postForm("derby-info/favorite/remove/" + id)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                    s -> onCancelCollectSuccess(id, s),
                    this::onCancelCollectError
                );
    }

    private void onCancelCollectSuccess(long id, String result) throws Throwable{
        hideLoading();
        // Value 0 marks the row as not collected, so its next tap calls addFavorite again.
        EventBus.getDefault()
                .post(new NewsRefreshEvent("news", id, 6, 0));

        ToastUtils.showShortToast("取消成功");
    }

    private void onCancelCollectError(Throwable e) throws Throwable{
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }
}
