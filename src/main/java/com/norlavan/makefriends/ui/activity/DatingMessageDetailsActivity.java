/*
 * Shows the chat history with one member, passed in as the serializable "bean" extra, and lets the
 * user write to them through DatingInputFragment. Messages load ten per page from
 * "dating/msg/list". The list is laid out reversed, so position 0 sits at the bottom, and pulling
 * to refresh fetches the next page while hasMore is true. An EventBus subscriber, registered in
 * initView and removed in onDestroy, clears the input preview and, on type 1 events, either
 * reloads page 1 or inserts a message locally. inputTv only previews the draft: typing happens in
 * the dialog, which copies its text back.
 */
package com.norlavan.makefriends.ui.activity;

import android.os.Bundle;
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
import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.DatingMessageBean;
import com.norlavan.makefriends.bean.DatingMessageListBean;
import com.norlavan.makefriends.ui.adapter.DatingMessageListAdapter;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 描述：缘分-消息-聊天详情
 */
public class DatingMessageDetailsActivity extends BaseActivity {

    @BindView(R2.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R2.id.dating_message_details_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R2.id.dating_message_details_refresh)
    public SwipeRefreshLayout refresh;

    @BindView(R2.id.dating_message_details_search)
    public TextView inputTv;

    public DatingMessageListAdapter messageAdapter;

    public List<DatingMessageListBean> messageList = new ArrayList<>();

    public DatingInputFragment inputFragment;

    /**
     * Member whose messages are shown. When the extra is missing it stays null, and loadMessages
     * then does nothing.
     */
    public DatingMessageBean chatTarget;

    public int pageNum = 1;

    public int pageSize = 10;

    /**
     * Becomes false after a page shorter than pageSize; after that, a pull only stops the spinner.
     */
    public boolean hasMore = true;

    /**
     * Any event except type 2 clears the input box; only type 1 events also change the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingInputEvent(DatingInputEvent bean) {
        if (bean.type != 2) {
            inputTv.setText("");
        }
        if (bean.type == 1) {
            // An event whose sender is this chat partner triggers a full reload from page 1 rather
            // than a local insert.
            if (chatTarget.getMemberId() == bean.senderId) {
                pageNum = 1;
                loadMessages();
            } else {
                // Otherwise the message is built locally with the current time and inserted at
                // position 0, which the reversed layout shows at the bottom.
                DatingMessageListBean messageBean = new DatingMessageListBean();
                messageBean.setContent(bean.content);
                messageBean.setCreateTime(TimeUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                // A sender id of 0 or less is replaced by the current user's id.
                if (bean.senderId > 0) {
                    messageBean.setSenderId(bean.senderId);
                } else {
                    messageBean.setSenderId(UserDataUtils.getInstance().getUserId());
                }
                messageBean.setRecipientId(bean.recipientId);
                messageAdapter.addData(0,messageBean);
                scrollToBottomIfNeeded();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dating_message_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        chatTarget = (DatingMessageBean) getIntent().getSerializableExtra("bean");
        if (chatTarget != null) {
            mTitleBar.setTitle(chatTarget.getNickname()+"的消息");
        }
        mTitleBar.bindActivity(this);

        messageAdapter = new DatingMessageListAdapter(messageList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Together these two settings place position 0 at the bottom and fill the list upward, so
        // each loaded list starts at the lowest row and added pages extend above it.
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(messageAdapter);
        // The pull gesture loads the next page rather than reloading page 1.
        refresh.setOnRefreshListener(this::onLoadMore);
        loadMessages();
        EventBus.getDefault().register(this);
    }

    private void onLoadMore() {
        if (hasMore) {
            pageNum++;
            loadMessages();
        } else {
            refresh.setRefreshing(false);
        }
    }

    public final void loadMessages() {
        if (chatTarget == null) return;

        RxHttp.get("dating/msg/list")
                .setTag(requestTag)
                .add("otherId", chatTarget.getMemberId())
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(DatingMessageListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> onMessagesLoaded(list), e -> onMessagesError(e));
    }

    private void onMessagesLoaded(List<DatingMessageListBean> list) throws Throwable {
        hideLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }


        if (pageNum == 1) {
            // On page 1 a type 2 event with the partner's id is posted. In this screen's own
            // subscriber, a type 2 event changes nothing, not even inputTv.
            EventBus.getDefault().post(new DatingInputEvent(2,"",chatTarget.getMemberId()));
            messageAdapter.setList(list);
        } else {
            messageAdapter.addData(list);
        }
        scrollToBottomIfNeeded();
        // With pageSize 10, a page of 10 rows keeps hasMore true. A page of 7 rows sets it false,
        // so later pulls request nothing.
        if (list.size() >= pageSize) {
            hasMore = true;
            messageAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            hasMore = false;
            messageAdapter.getLoadMoreModule().loadMoreEnd();
        }


    }

    private void onMessagesError( Throwable throwable) throws Throwable {
        // A failed later page is rolled back, for example from 3 to 2, so the next pull asks for
        // page 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Scrolls to position 0, which the reversed layout shows at the bottom, 200 ms later. Nothing
     * is scheduled when the list is empty.
     */
    public void scrollToBottomIfNeeded() {
        if (messageAdapter.getItemCount() > 0) {
            recyclerView.postDelayed(() -> scrollToTop(), 200);
        }
    }

    private void scrollToTop() {
        // The null check covers the delayed call running after unbind has cleared the field.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    //点击事件处理
    @OnClick({R2.id.dating_message_details_search})
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.dating_message_details_search) {
            // Users with a user type above 0 get the input dialog; all others are sent to
            // UserInfoDialogActivity for this member instead.
            if (UserDataUtils.getInstance().getUserType() > 0) {
                showInputFragment();
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id",chatTarget.getMemberId());
                bundle.putString("nickname",chatTarget.getNickname());
                launchActivity(UserInfoDialogActivity.class,bundle);
            }
        }
    }

    /**
     * Opens one dialog at a time, seeded with the current preview text as the draft.
     * onContentChanged copies each edit back to inputTv, so the draft survives dismissal.
     * onSendClick shows loading, and onDismiss hides it and clears inputFragment.
     */
    public final void showInputFragment() {
        if (inputFragment == null) {
            inputFragment = DatingInputFragment.newInstance(chatTarget.getMemberId(), inputTv.getText().toString());
            inputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onDismiss() {
                    inputFragment = null;
                    hideLoading();
                }

                @Override
                public void onContentChanged(String content) {
                    inputTv.setText(content);
                }

                @Override
                public void onSendClick() {
                    DatingMessageDetailsActivity.this.showLoading("");
                }
            });
            inputFragment.show(getSupportFragmentManager(), inputFragment.getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
