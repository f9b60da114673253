/*
 * Lists incoming friend requests a page at a time from member/friend/answer/list. From this list
 * the user can open a pending, unexpired request for review, delete one by long press, or reach
 * friend search and the blacklist from a title-bar menu. initViews builds the adapter, header,
 * empty view and listeners, then loads page 1 and registers with EventBus, and onDestroy
 * unregisters. loadData is the single fetch path for the first load, refresh, load-more and
 * ApplyEvent, with pageNum as their shared state. selectedFriend carries the long-pressed item
 * through the delete popup to removeFriend.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.NewFriendBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ApplyEvent;
import com.norlavan.denglin.ui.adapter.NewFriendAdapter;
import com.norlavan.denglin.utils.DateUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class NewFriendActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.new_friend_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.new_friend_refresh)
    public SwipeRefreshLayout refresh;

    public NewFriendAdapter adapter;
    public PopupWindow moreMenuPopup;
    public List<NewFriendBean> friendList=new ArrayList<>();
    public NewFriendBean selectedFriend;//长按删除正在被操作
    public PopupWindow deletePopup;
    
    // 申请过期时间常量（毫秒：小时*60*60*1000）
    public long applyExpireMillis = 259200000L;

    /**
     * 1-based page of the latest request. Load-more raises it before calling loadData, while
     * refresh and ApplyEvent set it to 1.
     */
    public int pageNum=1;
    public int pageSize=10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_frined;
    }
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onMoreClick);

        adapter=new NewFriendAdapter(friendList);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        //条目按钮
        adapter.addChildClickViewIds(R.id.item_new_friend_btn);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (clickChecker.isFastItemClick(position)) {
                return;
            }
            NewFriendBean item = (NewFriendBean) adapter.getItem(position);
            //只有未处理才能审核
            if(item.getAnswer()==0){
                //判断是否超过时间
                Date date=DateUtils.parseDate(item.getApplyTime());
                // Elapsed time is now minus the parsed apply time, and the review screen opens
                // only when that is not greater than applyExpireMillis. Example: a request applied
                // 1000 ms ago gives 1000 > 259200000, which is false, so it opens.
                boolean b = System.currentTimeMillis() - date.getTime() > applyExpireMillis;
                if(!b){
                    //把数据传递给审核界面
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("bean",item);
                    launchActivityWithBundle(FriengAuditActivity.class,bundle);
                }

            }
        });

        //设置长按弹出删除窗口
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Kept in a field because the delete popup is shared by all rows and removeFriend
            // reads the item later.
            selectedFriend=(NewFriendBean)adapter.getItem(position);
            showDeletePopup(view);
            // Returning true consumes the long press.
            return true;
        });

        // Lets the search header stay shown above the empty view when there are no items.
        adapter.setHeaderWithEmptyEnable(true);
        EmptyLayout emptyLayout=new EmptyLayout(mContext);
        adapter.setEmptyView(emptyLayout);

        //设置加载更多监听
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(()->{
            // The page is advanced before the request; a failed request rolls it back.
            pageNum=pageNum+1;
            loadData();
        });

        refresh.setOnRefreshListener(()->{
            //刷新页面
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum=1;
            loadData();
        });

        addHeaderView();
        // The loading indicator is shown only for the first load; refresh uses the swipe spinner
        // instead.
        showLoading("");
        loadData();

        //注册事件
        EventBus.getDefault().register(this);
    }

    //审核管理发生变更手动刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyEvent(ApplyEvent event){
        // Only type 1 events reload, restarting at page 1 so the response replaces the adapter's
        // data.
        if(event.type==1){
            pageNum=1;
            loadData();
        }
    }

    //添加头布局
    public final void addHeaderView() {
        // The header holds the search entry and is added above the list rows.
        View inflate = getLayoutInflater().inflate(R.layout.head_new_friend, null);
        TextView search=inflate.findViewById(R.id.head_new_friend_search);//点击搜索
        search.setOnClickListener(this::onSearchClick);
        adapter.addHeaderView(inflate);
    }

    public final void loadData() {
        RxHttp.postForm("member/friend/answer/list")
                .add("pageNum",pageNum)
                .add("pageSize",pageSize)
                .asList(NewFriendBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    dismissLoading();
                    if(refresh!=null&&refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // Page 1 replaces the list and later pages append. Unlike the load-more
                    // listener, this handler leaves pageNum unchanged.
                    if(pageNum==1){
                        adapter.setList(list);
                    }else{
                        adapter.addData(list);
                    }
                    //如果可以请求更多就显示更多按钮，若为false就为加载完成并隐藏加载更多
                    if (list.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                },throwable -> {
                    dismissLoading();
                    if(refresh!=null&&refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // On page 1 there is no page to step back from, so only the exception handler
                    // runs.
                    if(pageNum>1){
                        pageNum=pageNum-1;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    //更多点击
    private void onMoreClick(View view){
        showMorePopup();
    }

    //显示更多弹框
    public final void showMorePopup() {
        // The menu popup is built once and reused. Each later call toggles it: it is dismissed if
        // showing, and otherwise dropped below the title bar's right icon, offset -140 px
        // horizontally and -20 px vertically.
        if (moreMenuPopup == null) {
            View inflate = getLayoutInflater().inflate(R.layout.window_new_friend, null);
            TextView item1=inflate.findViewById(R.id.window_friend_add);
            TextView item2=inflate.findViewById(R.id.window_friend_blacklist);
            item1.setOnClickListener(this::onAddFriendClick);
            item2.setOnClickListener(this::onBlacklistClick);
            moreMenuPopup = new PopupWindow(inflate, DisplayUtil.dpToPx(80.0F), DisplayUtil.dpToPx(70.0F));
            moreMenuPopup.setOutsideTouchable(false);
            moreMenuPopup.setFocusable(true);
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
            if (moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            } else {
                moreMenuPopup.showAsDropDown(
                        mTitleBar.getIvRightIcon(), -140, -20);
            }

    }

    //显示删除弹框
    public final void showDeletePopup(View anchor) {
        // The two dp sizes become the popup's width and height in pixels. The y offset of -h lifts
        // the popup by its own height so it overlaps the pressed row, and 500 px shifts it right.
        int y=DisplayUtil.dpToPx(80.0F);
        int h=DisplayUtil.dpToPx(40.0F);
            // Built once; later long presses reuse it but anchor it to the newly pressed row.
            if(deletePopup==null){
                View inflate = getLayoutInflater().inflate(R.layout.window_new_friend_delete, null);
                TextView delete=inflate.findViewById(R.id.window_new_friend_delete);
                deletePopup=new PopupWindow(inflate, y, h);
                deletePopup.setOutsideTouchable(false);
                deletePopup.setFocusable(true);
                deletePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                delete.setOnClickListener(this::onDeleteClick);
            }
            if(deletePopup.isShowing()){
                deletePopup.dismiss();
            }else{
                deletePopup.showAsDropDown(anchor, 500,-h);
            }
    }

    //添加好友
    private void onAddFriendClick(View view) {
        launchActivity(SearchFrientActivity.class);
        // The menu is dismissed after launching so it is not still open when the user comes back.
        if(moreMenuPopup!=null&&moreMenuPopup.isShowing()){
            moreMenuPopup.dismiss();
        }
    }

    //黑名单
    private void onBlacklistClick(View view) {
        launchActivity(BlackerListActivity.class);
        if(moreMenuPopup!=null&&moreMenuPopup.isShowing()){
            moreMenuPopup.dismiss();
        }
    }

    //搜索好友
    private void onSearchClick(View view) {
        if (clickChecker.isFastClick(view)) {
            return;
        }
        launchActivity(SearchFrientActivity.class);
    }

    //点击删除
    private void onDeleteClick(View view){
        // The popup closes before the request; removeFriend acts on the selectedFriend set by the
        // last long press.
        deletePopup.dismiss();
        removeFriend();
    }

    //删除好友申请
    public final void removeFriend() {
        // The request id is part of the path. On success the same bean is removed from the adapter
        // and the selection is cleared.
        RxHttp.postForm("member/friend/apply/remove/"+selectedFriend.getId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    adapter.remove(selectedFriend);
                    selectedFriend=null;
                },throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initViews, so ApplyEvent no longer reaches
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
