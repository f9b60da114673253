/*
 * Shows a paged message conversation with one party (recipientId from the intent) in a reversed
 * list where adapter position 0 sits at the bottom. The newest message is at index 0, and older
 * pages appear above it. loadMessages fetches the page named by pageNum. onMessagesLoaded replaces
 * the list on page 1 or adds to it on later pages, then sets hasMore and scrolls to the newest
 * item. Typing happens in an OrganizationMessageInputFragment opened from inputTv.
 * OrganizationMessageInputEvent posts on EventBus either reload from page 1 or add a single
 * message locally.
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
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationMessageDetailsBean;
import com.norlavan.common.event.OrganizationMessageInputEvent;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.OrganizationMessageDetailsAdapter;
import com.norlavan.denglin.ui.fragment.OrganizationMessageInputFragment;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class OrganizationMessageDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_message_details_search)
    public TextView inputTv;
    @BindView(R.id.organization_message_details_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.organization_message_details_recyclerView)
    public RecyclerView recyclerView;

    public OrganizationMessageDetailsAdapter adapter;
    /**
     * Backing list handed to the adapter in initViewData; index 0 holds the newest message because
     * the layout is reversed.
     */
    public List<OrganizationMessageDetailsBean> messages = new ArrayList<>();
    /**
     * One-based page index read by loadMessages; onLoadMore raises it, and a type-1 event from the
     * current party resets it to 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public String nickname;
    public long recipientId;
    public OrganizationMessageInputFragment inputFragment;
    /**
     * Set from the size of the last page received; false makes onLoadMore only stop the spinner
     * instead of requesting another page.
     */
    public boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_message_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing; the value is sent as otherId and compared with
        // each event's senderId.
        recipientId = getIntent().getLongExtra("recipientId", 0L);
        nickname = getIntent().getStringExtra("nickname");
        // Without a nickname the title keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(nickname)) {
            mTitleBar.setTitle(nickname + "的消息");
        }

        mTitleBar.bindActivity(this);
        adapter = new OrganizationMessageDetailsAdapter(messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With reverse layout, position 0 is drawn at the bottom, and stacking from the end keeps
        // a short list pinned to the bottom, chat style.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 设置下拉刷新监听器（实际是加载更多）
        refresh.setOnRefreshListener(this::onLoadMore);

        // 加载消息
        loadMessages();
        // Registered after the first load is started and unregistered in onDestroy, so the event
        // handler only runs while the activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载消息数据
     */
    public final void loadMessages() {
        // pageNum is read when the request is built, so callers must set it before calling;
        // onMessagesLoaded and onLoadError are the two callbacks handed to the chain.
        RxHttp.get("shared/entity/msg/list")
                .setTag(className)
                .add("otherId", recipientId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(OrganizationMessageDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMessagesLoaded, this::onLoadError);
    }

    /**
     * 消息加载成功回调
     */
    private void onMessagesLoaded(List list) throws Throwable {
        // Also closes the loading dialog opened by the input fragment's onSend callback, if one is
        // showing.
        dismissLoadingDialog();

        // 如果是下拉刷新，先停止刷新动画
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        // Page 1 comes from the first load or from a reload after the current party sent a
        // message; the type-2 event posted here also reaches this activity's own subscriber, which
        // only clears inputTv because the type is not 1.
        if (pageNum == 1) {
            EventBus.getDefault().post(new OrganizationMessageInputEvent(2, "", recipientId));
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }

        // 滚动到底部
        scrollToBottomDelayed();

        // 设置加载更多状态
        if (list.size() >= pageSize) {
            hasMore = true;
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            hasMore = false;
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 加载错误回调
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        // 停止刷新动画
        if (refresh != null && refresh.isRefreshing()) {
            // The spinner is stopped on failure too, so the pull gesture can be made again.
            refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
        }
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * 加载更多（下拉触发）
     */
    private void onLoadMore() {
        if (hasMore) {
            pageNum++;
            loadMessages();
        } else {
            // 没有更多数据，停止刷新
            refresh.setRefreshing(false);
        }
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        if (recyclerView != null) {
            // Position 0 is the newest message, which the reversed layout draws at the bottom, so
            // this brings the latest message into view.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 延迟滚动到底部（用于数据加载完成后）
     */
    public void scrollToBottomDelayed() {
        // An empty list has nothing to scroll to; otherwise the scroll is posted to run 200 ms
        // later, after the current list update.
        if (adapter.getItemCount() > 0) {
            recyclerView.postDelayed(() -> scrollToBottom(), 200);
        }
    }

    @OnClick(R.id.organization_message_details_search)
    public void onClick(View view) {
        // clickUtils comes from BaseActivity; quick repeated taps return early, on top of the
        // debouncing listener set by the view binding.
        if (clickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.organization_message_details_search) {
            showInputDialog();
        }
    }

    /**
     * 显示输入对话框
     */
    public final void showInputDialog() {
        // Only one input fragment exists at a time; onDismiss clears the field so the next tap
        // builds a fresh one seeded with inputTv's current text, keeping an unsent draft.
        if (inputFragment == null) {
            inputFragment = OrganizationMessageInputFragment.newInstance(recipientId, inputTv.getText().toString());
            inputFragment.setOnDisMissCallBack(new OrganizationMessageInputFragment.OnDisMissCallBack() {
                @Override
                public void onInputChanged(String text) {
                    // Mirrors the fragment's text into inputTv so the draft survives the fragment
                    // being dismissed.
                    inputTv.setText(text);
                }

                @Override
                public void onSend() {
                    // This dialog stays up until onDismiss runs or a reload reaches
                    // onMessagesLoaded.
                    showLoadingDialog("");
                }

                @Override
                public void onDismiss() {
                    inputFragment = null;
                    dismissLoadingDialog();
                }
            });
            inputFragment.show(getSupportFragmentManager(), inputFragment.getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationMessageInputEvent(OrganizationMessageInputEvent event) {
        // Every event clears the preview, including the type-2 event this activity posts after a
        // page-1 load.
        inputTv.setText("");
        // 类型为1时：发送方是当前对话方则重新加载，否则直接插入消息
        if (event.type == 1) {
            // A type-1 event whose senderId is the current party reloads page 1 from the server;
            // one addressed to the current party is shown by inserting one item at index 0 without a request.
            if (recipientId == event.senderId) {
                // 重置页码并重新加载
                pageNum = 1;
                loadMessages();
            } else if (event.recipientId == recipientId) {
                // 在列表最新位置插入消息
                OrganizationMessageDetailsBean organizationMessageDetailsBean = new OrganizationMessageDetailsBean();
                organizationMessageDetailsBean.setContent(event.content);
                // The timestamp is the device's current time at the moment the event is handled.
                organizationMessageDetailsBean.setCreateTime(TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                // A senderId of 0 or less is treated as a message sent by the logged-in user.
                if (event.senderId > 0) {
                    organizationMessageDetailsBean.setSenderId(event.senderId);
                } else {
                    organizationMessageDetailsBean.setSenderId(UserDataUtils.getInstance().getUserId());
                }
                organizationMessageDetailsBean.setRecipientId(event.recipientId);
                adapter.addData(0,organizationMessageDetailsBean);
                scrollToBottomDelayed();
            }
        }
    }
}
