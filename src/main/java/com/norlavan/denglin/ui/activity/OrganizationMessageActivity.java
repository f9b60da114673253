/*
 * Shows an organization's message sessions in a paged list, with a horizontal strip of member
 * contacts as its header, for the org id passed as "org_id". initView sets up the message adapter
 * and its load-more behaviour. initHeadView then creates the header and its adapter before
 * loadMessages and loadContacts start, so both response handlers find their adapters ready.
 * pageNum is shared by refresh, load-more and the error handler, which rolls it back when a later
 * page fails. EventBus events update unread counts and the latest text in place, and each time the
 * overall unread state is recomputed it is posted as a DatingInputEvent.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationContactBean;
import com.norlavan.common.bean.OrganizationMessageBean;
import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.common.event.OrganizationMessageInputEvent;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.OrganizationMessageAdapter;
import com.norlavan.denglin.ui.adapter.OrganizationMessageHeadAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class OrganizationMessageActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_message_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.organization_message_recyclerView)
    public RecyclerView recyclerView;

    public RecyclerView headRecyclerView;
    public OrganizationMessageAdapter adapter;
    public OrganizationMessageHeadAdapter headAdapter;
    public List<OrganizationMessageBean> messages = new ArrayList<>();
    public List<OrganizationContactBean> contacts = new ArrayList<>();
    /**
     * 1-based page of sessions: page 1 replaces the list and later pages append to it. pageSize is
     * both the request size and the threshold that decides whether more pages may exist.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public String orgId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_message;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        orgId = getIntent().getStringExtra("org_id");

        adapter = new OrganizationMessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Taps on a row's content open the conversation, and taps on its right-hand view delete
        // the session.
        adapter.addChildClickViewIds(R.id.content, R.id.item_organization_message_right);
        adapter.setOnItemChildClickListener(this::onMessageChildClick);
        refresh.setOnRefreshListener(this::onRefresh);

        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        emptyLayout.setEmptyText("您还没有收到任何留言");
        adapter.setEmptyView(emptyLayout);
        // Keeps the contacts header visible above the empty view when there are no sessions.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not start a load-more request by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);

        initHeadView();
        // loadMessages starts at pageNum 1, and loadContacts is a separate single request.
        loadMessages();
        loadContacts();
        EventBus.getDefault().register(this);
    }

    public final void initHeadView() {
        // The header is inflated with no parent and added to the adapter; headRecyclerView is
        // looked up here because it lives in the header, not in the activity layout.
        View headView = getLayoutInflater().inflate(R.layout.head_organization_list, null);
        headRecyclerView = headView.findViewById(R.id.head_organization_list_recyclerView);
        adapter.addHeaderView(headView);

        headAdapter = new OrganizationMessageHeadAdapter(contacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal, so contacts scroll sideways inside the header row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        headRecyclerView.setLayoutManager(layoutManager);
        headRecyclerView.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(this::onContactClick);
    }

    private void onContactClick(BaseQuickAdapter adapter, View view, int position) {
        OrganizationContactBean contact = (OrganizationContactBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("org_id", orgId);
        // The whole contact object is passed as a Serializable under "bean", together with the org
        // id.
        bundle.putSerializable("bean", contact);
        openActivityWithExtras(OrganizationContactDetailsActivity.class, bundle);
    }

    public final void loadMessages() {
        // Paging uses the pageNum and pageSize query parameters, scoped by entityId.
        RxHttp.get("shared/entity/msg/session")
                .setTag(requestConfig)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("entityId", orgId)
                .asList(OrganizationMessageBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMessagesLoaded, this::onMessagesError);
    }

    private void onMessagesLoaded(List<OrganizationMessageBean> beans) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Page 1 (first load, refresh, or a reload after an event) replaces the list; pageNum 2 or
        // higher appends to it.
        if (pageNum == 1) {
            adapter.setList(beans);
        } else {
            adapter.addData(beans);
        }
        // The unread state is recomputed only when the page returned rows.
        if (beans != null && beans.size() > 0) {
            updateUnreadState();
        }
        // A full page, such as 10 rows with pageSize 10, leaves load-more open for the next page;
        // a short page, such as 7 rows, marks the end.
        if (beans.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onMessagesError(Throwable throwable) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // onLoadMore already incremented pageNum, so a failed page 3 drops it back to 2 and marks
        // load-more as failed so it can be retried; a page 1 failure leaves pageNum at 1.
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    public final void loadContacts() {
        // Contacts come from one form POST of up to 100 members, with no further paging.
        RxHttp.postForm("shared/entity/member/list")
                .setTag(requestConfig)
                .add("pageNum", 1)
                .add("pageSize", 100)
                .add("entityId", orgId)
                .asList(OrganizationContactBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onContactsLoaded, this::onContactsError);
    }

    private void onContactsLoaded(List<OrganizationContactBean> beans) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum == 1) {
            headAdapter.setList(beans);
        } else {
            headAdapter.addData(beans);
        }
        if (beans.size() >= pageSize) {
            headAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            headAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onContactsError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    private void onMessageChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClickKey(position)) {
            return;
        }
        OrganizationMessageBean message = (OrganizationMessageBean) adapter.getItem(position);
        int viewId = view.getId();
        // A non-empty name replaces the nickname as the title passed to the conversation screen,
        // and the member id is passed as "recipientId".
        if (viewId == R.id.content) {
            String displayName = message.getNickname();
            if (!TextUtils.isEmpty(message.getName())) {
                displayName = message.getName();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("recipientId", message.getMemberId());
            bundle.putString("nickname", displayName);
            openActivityWithExtras(OrganizationMessageDetailsActivity.class, bundle);
        } else if (viewId == R.id.item_organization_message_right) {
            // The server is asked to delete the session first, and the row is removed only when
            // that succeeds.
            deleteSession(message.getMemberId());
        }
    }

    public final void deleteSession(long memberId) {
        // memberId is captured in the success lambda so the handler knows which row to drop.
        RxHttp.postForm("shared/entity/msg/session/del")
                .setTag(requestConfig)
                .add("memberId", memberId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> onDeleteSessionSuccess(memberId, result), this::onDeleteSessionError);
    }

    private void onDeleteSessionSuccess(long memberId, String result) throws Throwable {
        dismissLoading();
        if (adapter != null) {
            // Removal is handed to the adapter's removeByMemberId with the captured id.
            adapter.removeByMemberId(memberId);
        }
    }

    private void onDeleteSessionError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    private void onRefresh() {
        // Re-enables load-more, which loadMoreEnd may have closed, and restarts from page 1.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadMessages();
    }

    private void onLoadMore() {
        // pageNum is incremented before the request, and onMessagesError undoes the increment if
        // the page fails.
        pageNum++;
        loadMessages();
    }

    public final void updateUnreadState() {
        boolean hasUnread = false;
        // Stops at the first session with unread messages; unread counts 0, 2, 0 post "1", and all
        // zeros post "0".
        for (OrganizationMessageBean message : messages) {
            if (message.getUnreadMsgCount() > 0) {
                hasUnread = true;
                break;
            }
        }
        // The type 3 DatingInputEvent carries the overall flag as the string "1" or "0".
        EventBus.getDefault().post(new DatingInputEvent(3, hasUnread ? "1" : "0"));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationMessageInputEvent(OrganizationMessageInputEvent event) {
        // Type 1 is an incoming message from event.senderId: the matching session gets one more
        // unread message and the new text as its latest message.
        if (event.type == 1) {
            boolean needReload = true;
            for (int i = 0; i < messages.size(); i++) {
                OrganizationMessageBean message = messages.get(i);
                if (message.getMemberId() == event.senderId) {
                    int unreadCount = message.getUnreadMsgCount();
                    messages.get(i).setUnreadMsgCount(unreadCount + 1);
                    messages.get(i).setLastestMsg(event.content);
                    // +1 skips the header view
                    adapter.notifyItemChanged(i + 1);
                    // Posts a type 3 event, which this handler ignores, so the post does not loop
                    // back into it.
                    EventBus.getDefault().post(new OrganizationMessageInputEvent(3, "1"));
                    needReload = false;
                    break;
                }
            }
            // If no session matches, the sender has no row yet, so the list is reloaded from page
            // 1 to fetch it.
            if (needReload) {
                pageNum = 1;
                loadMessages();
            }
            return;
        }
        // Type 2 marks the session for event.readMemberId as read, then the overall unread flag is
        // recomputed and posted; any other type does nothing.
        if (event.type == 2) {
            for (int i = 0; i < messages.size(); i++) {
                OrganizationMessageBean message = messages.get(i);
                if (message.getMemberId() == event.readMemberId) {
                    messages.get(i).setUnreadMsgCount(0);
                    adapter.notifyItemChanged(i + 1);
                    break;
                }
            }
            updateUnreadState();
        }
    }
}
