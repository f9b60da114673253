/*
 * Lists a group's disabled members page by page and lets the user pick some and re-add them.
 * initView builds the adapter, the header, and the refresh and load-more hooks, then requests page
 * 1. loadUsers, onRefresh and onLoadMore share pageNum, and onUsersLoaded replaces or appends rows
 * depending on it. Tapping an item toggles the select flag on that entry of users. The title bar's
 * right button collects the selected ids and names and posts them to the kick endpoint with
 * disabled set to 0. On success the stored member count rises, three events are posted and the
 * screen closes.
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
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.GroupUserEvent;
import com.norlavan.denglin.event.SendNoticeEvent;
import com.norlavan.denglin.ui.adapter.GroupUserAdapter;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class GroupEnableUserActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.group_kick_user_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.group_kick_user_refresh)
    public SwipeRefreshLayout refresh;

    public String groupId;

    public List<GroupUserBean> users = new ArrayList<>();
    public GroupUserAdapter userAdapter;

    /**
     * pageNum counts from 1. pageSize also acts as the threshold that decides whether another page
     * may exist.
     */
    public int pageNum = 1;
    public int pageSize = 20;

    /**
     * 加载群成员成功
     */
    private void onUsersLoaded(List<GroupUserBean> result) throws Throwable {
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Page 1, from the first load or a pull-to-refresh, replaces the list; later pages append
        // to it.
        if (pageNum == 1) {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            userAdapter.setList(result);
        } else {
            userAdapter.addData(result);
        }
        // A full page means more rows may follow. With pageSize 20, a page of 20 rows keeps
        // load-more active, while a page of 7 rows ends it.
        if (result.size() >= pageSize) {
            //需要加载上拉更多
            userAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            userAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 加载群成员失败
     */
    public static void onLoadError(Throwable th) throws Throwable {
        HttpExceptionUtils.handleException(th);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kick_user;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.setTitle("已删除成员");
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextVisible(true);
        mTitleBar.setRightText("完成");
        mTitleBar.setRightTextClickListener(v -> onKickClick(v));
        groupId = getIntent().getStringExtra("con_id");

        userAdapter = new GroupUserAdapter(users, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(userAdapter);

        refresh.setOnRefreshListener(() -> onRefresh());

        // Must run after the adapter is created and before tipTv is used, because this call is
        // what assigns tipTv.
        addHeaderView();

        userAdapter.setEmptyView(new EmptyLayout(mContext));
        userAdapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        //开启下拉加载更多
        userAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not trigger while the first page is too short to fill the screen.
        userAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //上拉更多
        userAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
        tipTv.setText("选择成员可以重新加入群组");
        tipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        loadUsers();
    }

    public TextView tipTv;

    public final void addHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.head_group_user, null);
        tipTv = view.findViewById(R.id.group_kick_user_btn);
        userAdapter.addHeaderView(view);
    }

    /**
     * 开始加载群成员列表
     */
    public final void loadUsers() {
        // Without a groupId, no request is made.
        if (TextUtils.isEmpty(groupId)) return;
        RxHttp.postForm("group/members/disabled")
                .add("groupId", groupId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(GroupUserBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> onUsersLoaded(list),
                        th -> {
                            if (refresh != null && refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            // A failed later page undoes onLoadMore's increment so the next
                            // load-more retries the same page. For example, if page 3 fails,
                            // pageNum goes back to 2.
                            if (pageNum > 1) {
                                pageNum--;
                                userAdapter.getLoadMoreModule().loadMoreFail();
                            }
                            onLoadError(th);
                        });
    }

    /**
     * Set by onKickClick. onKickSuccess reads both, adding the count to the stored member count
     * and sending the names in the notice event.
     */
    public int selectedCount = 0;
    public String selectedNames;

    /**
     * 点击完成按钮
     */
    private void onKickClick(View v) {
        if (ClickDebouncer.isFastClick(v))
            return;
        selectedCount = 0;
        StringBuffer memberIds = new StringBuffer();
        StringBuffer names = new StringBuffer();
        // Each selected member adds its id and nickname followed by a comma, and the trailing
        // comma is removed below. For example, ids 5 and 9 become "5,9".
        for (GroupUserBean user : users) {
            if (user.isSelect()) {
                selectedCount++;
                memberIds.append(user.getMemberId()).append(",");
                names.append(user.getNickname()).append(",");
            }
        }
        // With nothing selected, memberIds is empty, so a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(memberIds)) {
            ToastUtils.showShortToast("请选择成员");
            return;
        }
        memberIds.deleteCharAt(memberIds.length() - 1);
        selectedNames = names.deleteCharAt(names.length() - 1).toString();
        kickUsers(memberIds.toString());
    }

    /**
     * 提交选中成员（disabled=0）
     */
    public final void kickUsers(String memberIds) {
        // Does nothing if either the group id or the id list is empty.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberIds)) return;
        RxHttp.postForm("group/member/kick")
                .add("groupId", groupId)
                .add("memberIds", memberIds)
                .add("disabled", 0)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> onKickSuccess(result),
                        th -> onKickError(th));
    }

    /**
     * 提交成功
     */
    private void onKickSuccess(String result) throws Throwable {
        dismissLoading();
        //更新群成员数量
        IMConversationItem item = DBConversationUtils.getInstance().getConversation(groupId);
        // The new count is old count plus the members re-added, written only when a local
        // conversation exists; for example 10 and 3 stores 13.
        if (item != null) {
            DBConversationUtils.getInstance().updateUserCount(groupId, item.userCount + selectedCount);
        }
        // Posts three events with fixed codes and the joined names to listeners outside this
        // class, then closes the screen.
        EventBus.getDefault().post(new GroupInfoUpdataEvent(5, groupId, ""));
        EventBus.getDefault().post(new SendNoticeEvent(2, selectedNames));
        EventBus.getDefault().post(new GroupUserEvent(3, 0));
        finish();
    }

    /**
     * 提交失败
     */
    private void onKickError(Throwable th) throws Throwable {
        HttpExceptionUtils.handleException(th);
        dismissLoading();
    }

    /**
     * 刷新群成员列表
     */
    private void onRefresh() {
        // A refresh re-enables load-more, which loadMoreEnd may have stopped, and restarts from
        // page 1.
        userAdapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadUsers();
    }

    /**
     * 选择群成员
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.logError("com", "position:" + position);
        //取反被选中的group user
        GroupUserBean user = (GroupUserBean) adapter.getItem(position);
        // The current user's own row cannot be toggled.
        if (IMClientManager.getInstance().isCurrentUser(user.getMemberId())) {
            //当前用户不可操作
            return;
        }
        // position is used directly as an index into users, while notifyItemChanged below takes
        // the adapter position.
        users.get(position).setSelect(!user.isSelect());
        //更新某条item，headView占一个
        adapter.notifyItemChanged(position + 1);
    }

    /**
     * 加载更多数据
     */
    private void onLoadMore() {
        // Advanced before the request is sent; the error path in loadUsers steps it back.
        pageNum++;
        loadUsers();
    }
}
