/*
 * Shows a group's members fetched from the server 20 at a time, with pull-to-refresh and
 * load-more, and lets the user tick members and send their ids to the kick endpoint. Paging state
 * lives in pageNum: refresh resets it to 1, load-more raises it, and a failed later page lowers it
 * again. After a successful kick, the conversation's stored member count drops,
 * GroupInfoUpdataEvent and SendNoticeEvent are posted and the screen closes. The activity is
 * registered on EventBus from initView to onDestroy, and a header row opens
 * GroupEnableUserActivity for the same group.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.GroupUserEvent;
import com.norlavan.denglin.event.SendNoticeEvent;
import com.norlavan.denglin.ui.adapter.GroupUserAdapter;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class GroupKickUserActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_kick_user_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.group_kick_user_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Group id from the "con_id" extra; every request and local update is keyed on it, and when it
     * is empty loads and kicks do nothing.
     */
    public String conId;
    /**
     * Handed to the adapter as its data; onKickConfirmClick scans it for ticked rows, and
     * onUserItemClick toggles rows by data index.
     */
    public List<GroupUserBean> users = new ArrayList<>();
    public GroupUserAdapter adapter;
    /**
     * 1-based page index sent with each request.
     */
    public int pageNum = 1;
    public int pageSize = 20;

    /**
     * Filled by onKickConfirmClick and read by onKickSuccess once the kick request returns, so
     * they must be set before kickUsers runs.
     */
    public String selectedNames;//选中的群成员
    public int selectedCount = 0;//选中的群成员个数

    @Override
    public int getLayoutId() {
        return R.layout.activity_kick_user;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextVisible(true);
        mTitleBar.setRightText("完成");
        mTitleBar.setRightTextClickListener(v -> onKickConfirmClick(v));
        conId = getIntent().getStringExtra("con_id");
        adapter = new GroupUserAdapter(users, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshListener(() -> onRefresh());
        // The header takes adapter row 0, which is why onUserItemClick notifies position + 1.
        addHeaderView();
        adapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
        loadUsers();
        EventBus.getDefault().register(this);
    }

    //群成员
    public final void addHeaderView() {
        View headView = getLayoutInflater().inflate(R.layout.head_group_user, null);
        TextView button = headView.findViewById(R.id.group_kick_user_btn);
        adapter.addHeaderView(headView);
        button.setOnClickListener(v -> openEnableUserList(v));
    }

    private void openEnableUserList(View view) {
        if (ClickDebouncer.isFastClick(view)) {
            return;
        }
        // Without a group id there is nothing to open, so the tap is dropped.
        if (TextUtils.isEmpty(conId)) return;
        Bundle bundle = new Bundle();
        bundle.putString("con_id", conId);
        openActivity(GroupEnableUserActivity.class, bundle);
    }

    /**
     * 群成员
     */
    public final void loadUsers() {
        if (TextUtils.isEmpty(conId)) return;
        // Runs before every request, load-more pages included.
        DBGroupUserUtils.getInstance().deleteGroupUsers(conId);
        RxHttp.postForm("group/members")
                .setTag(requestHeaders)
                .add("groupId", conId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(GroupUserBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> onUsersLoaded(list), e -> onUsersLoadError(e));
    }

    /**
     * Page 1 replaces the list and later pages append. A page holding at least pageSize items
     * keeps load-more open; a short one ends it. For example, 20 items lead to loadMoreComplete,
     * while 13 items lead to loadMoreEnd.
     */
    private void onUsersLoaded(List<GroupUserBean> list) throws Throwable {
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            adapter.setList(list);
        } else
            adapter.addData(list);

        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public static void handleLoadError(Throwable e) throws Throwable {
        HttpExceptionUtils.handleException(e);
    }

    /**
     * Lowering pageNum after a failed later page makes the next load-more ask for the same page
     * again: if page 3 fails, pageNum goes back to 2 and the next onLoadMore requests 3. A failed
     * first page only stops the spinner.
     */
    private void onUsersLoadError(Throwable e) throws Throwable {
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        handleLoadError(e);
    }


    //剔除群成员
    public final void kickUsers(String ids) {
        // ids is the comma-joined member id list built by onKickConfirmClick.
        if (TextUtils.isEmpty(conId) || TextUtils.isEmpty(ids)) return;
        RxHttp.postForm("group/member/kick")
                .setTag(requestHeaders)
                .add("groupId", conId)
                .add("memberIds", ids)
                .add("disabled", 1)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onKickSuccess(s), e -> onKickError(e));
    }

    private void onKickSuccess(String s) throws Throwable {
        dismissLoading();
        //更新会话群人数
        IMConversationItem conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
        // The count is lowered only when it is larger than the number kicked, so it never reaches
        // zero or below. With 10 stored and 3 kicked it becomes 7; with 3 stored and 3 kicked it
        // stays 3.
        if (conversationItem.userCount > selectedCount) {
            DBConversationUtils.getInstance().updateUserCount(conId, conversationItem.userCount - selectedCount);
        }
        // GroupListActivity reloads only on type 0, so it does not react to this event.
        EventBus.getDefault().post(new GroupInfoUpdataEvent(5, conId, ""));
        //发送一条通知
        EventBus.getDefault().post(new SendNoticeEvent(3, selectedNames));
        finish();
    }

    private void onKickError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoading();
    }

    /**
     * Collects the ticked rows and joins their ids and nicknames with commas, then removes the
     * last comma. For example, ids 7 and 9 become "7,9", and selectedCount becomes 2. With nothing
     * ticked, a toast asks the user to pick members and no request is sent.
     */
    private void onKickConfirmClick(View v) {
        if (ClickDebouncer.isFastClick(v)) {
            return;
        }
        // Reset on every click so a second press does not count earlier selections twice.
        selectedCount = 0;
        StringBuffer buffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        for (GroupUserBean bean : users) {
            if (bean.isSelect()) {
                selectedCount = selectedCount + 1;
                buffer.append(bean.getMemberId()).append(",");
                nameBuffer.append(bean.getNickname()).append(",");
            }
        }
        if (TextUtils.isEmpty(buffer)) {
            ToastUtils.showShortToast("请选择成员");
        } else {
            buffer.deleteCharAt(buffer.length() - 1);
            selectedNames = nameBuffer.deleteCharAt(nameBuffer.length() - 1).toString();
            kickUsers(buffer.toString());
        }
    }

    private void onRefresh() {
        // Re-enables load-more so a list that earlier reached its end can page again after a
        // refresh.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadUsers();
    }

    private void onLoadMore() {
        pageNum++;
        loadUsers();
    }

    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        GroupUserBean bean = (GroupUserBean) adapter.getItem(position);
        // Rows whose isClick() is true cannot be ticked.
        if (bean.isClick()) return;
        users.get(position).setSelect(!bean.isSelect());
        adapter.notifyItemChanged(position + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(GroupUserEvent event) {
        // Events with position 5 are ignored; any other position reloads from the first page.
        if (event.position == 5) return;
        pageNum = 1;
        loadUsers();
    }

}
