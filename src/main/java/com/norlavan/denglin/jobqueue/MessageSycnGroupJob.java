/*
 * Pulls new group messages for one conversation from the server into the local database and
 * refreshes that conversation's summary. onRun takes a cursor from the newest stored received
 * message. When the stored name is empty, it fills in name, avatar and counts from
 * im/getChatViewInfo. Then, unless this conversation was synced in the last 2 seconds, it pages
 * through im/group-msg/list. Requests use setSync, so each callback has run before the call
 * returns and the fields it sets (mChatBean, pageNum, maxMessageId) can be read right after. After
 * the last page it updates unread count and preview, sends a receipt and posts
 * SycnGroupMessageEvent.
 */
package com.norlavan.denglin.jobqueue;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.denglin.event.SycnGroupMessageEvent;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.utils.IMConversationUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 同步群消息
 */
public class MessageSycnGroupJob extends Job {
    public static final int PRIORITY = 0;

    /**
     * Paging cursor sent as fromMsgId. It holds the newest stored received message id, or "0" when
     * none is stored, and moves forward after each full page.
     */
    private String maxMessageId;
    private String conId;
    /**
     * Stays 100 for stored conversations and is lowered to 20 for one not yet stored.
     */
    private int pageSize = 100;
    /**
     * Zero-based page counter, reset before each load. Paging stops when it reaches 11, so one run
     * makes at most 12 requests (1200 messages at size 100).
     */
    private int pageNum = 0;
    /**
     * False when the conversation was not stored before this run. Such a conversation gets a
     * single page of 20 and no further pages.
     */
    private boolean isConversation;
    private ChatBean mChatBean = null;
    private IMConversationItem mItem;

    public MessageSycnGroupJob(String conId) {
        // persist() writes the job to disk so it survives restarts, and requireNetwork holds it
        // until a connection exists.
        super(new Params(PRIORITY).requireNetwork().persist());
        this.conId = conId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        IMBaseMessage imMessage = DBMessageUtils.getInstance().getLatestReceivedMessage(conId);
        if (imMessage == null) {
            maxMessageId = "0";
        } else {
            maxMessageId = imMessage.getMsgId();
        }

        isConversation = DBConversationUtils.getInstance().containsConversation(conId);
        if (!isConversation) {
            pageSize = 20;
        }

        //还没有初始化会话
        mItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
        if (TextUtils.isEmpty(mItem.name)) {
            // Synchronous request: setChatBean has run before subscribe returns, so mChatBean can
            // be checked right below. On error it stays null and the item keeps its empty name.
            RxHttp.postForm("im/getChatViewInfo")
                    .setSync()
                    .add("conversationId", conId)
                    .asClass(ChatBean.class)
                    .subscribe(chatBean -> setChatBean(chatBean), throwable -> logChatInfoError(throwable));

            if (mChatBean != null) {
                mItem.avatar = mChatBean.getIcon();
                mItem.name = mChatBean.getName();
                mItem.userId = mChatBean.getUserId();
                mItem.types= mChatBean.getChatType();
                mItem.updateTime = System.currentTimeMillis();
                mItem.userCount = mChatBean.getCount();
                // isRemind is true only when the silence value is exactly 1.
                mItem.isRemind = mChatBean.getSilence() == 1;
                DBConversationUtils.getInstance().cacheConversation(mItem);
            }
        }

        // Per-conversation throttle whose key includes conId. A run 1500 ms after the stored time
        // skips the fetch, and one at 2500 ms fetches.
        long offine_message_time = MMKVUtils.getLong("offine_message_time" + conId, 0L);
        if (System.currentTimeMillis() - offine_message_time > 2000) {//2秒拉取一次数据
            pageNum = 0;
            loadGroupMessages();
        }
    }

    public final void loadGroupMessages() {
        RxHttp.postForm("im/group-msg/list")
                .setSync()
                .add("pageSize", pageSize)
                .add("fromMsgId", maxMessageId)
                .add("groupId", conId)//群id
                .asList(String.class)
                .subscribe(list -> saveGroupMessagePage(list), throwable -> logGroupError(throwable));
    }

    private void saveGroupMessagePage(List<String> list) throws Throwable {
        //一次性拉取，判断是否是第一次获取消息
        if (pageNum == 0) {
            // The stamp is written when the first page arrives, so a failed request leaves the old
            // time and the next run can fetch again at once.
            MMKVUtils.putLong("offine_message_time" + conId, System.currentTimeMillis());
        }
        if (list != null && list.size() > 0) {
            List<IMBaseMessage> msgList = new ArrayList<>();
            for (String str : list) {
                msgList.add(IMBaseMessage.parseJSONString(str));
            }
            DBMessageUtils.getInstance().saveMessages(msgList);

            // A full page means more may follow. The cursor moves to the newest saved message and
            // the next page loads recursively. The return skips the summary, so it runs in the
            // call that gets a short page or reaches the page limit.
            if (list.size() >= pageSize) {
                if (pageNum < 11 && isConversation) {
                    pageNum++;
                    maxMessageId = DBMessageUtils.getInstance().getLatestReceivedMessage(conId).getMsgId();
                    loadGroupMessages();
                    return;
                }
            }

            IMConversationItem item =
                    DBConversationUtils.getInstance().getOrCreateConversation(conId);
            // The unread count is what countMessagesBefore returns for the stored readAt. Preview,
            // id and time come from the newest received message after all pages were saved.
            long unread = DBMessageUtils.getInstance()
                    .countMessagesBefore(item.conversationId, item.readAt);
            IMBaseMessage lastReceivedMessage =
                    DBMessageUtils.getInstance().getLatestReceivedMessage(conId);

            item.unreadMessagesCount = unread;
            item.maxMessageId = lastReceivedMessage.getMsgId();
            item.lastMessage = IMConversationUtils.describeMessage(lastReceivedMessage);
            item.timestamp = lastReceivedMessage.getTimestamp();
            DBConversationUtils.getInstance().cacheConversation(item);
            sendReceipt(lastReceivedMessage.getMsgId(), lastReceivedMessage.getConversationId());

            // Listeners are notified only when the page handled here held at least one message.
            EventBus.getDefault().post(new SycnGroupMessageEvent(conId));
        }
    }

    private void setChatBean(ChatBean chatBean) throws Throwable {
        mChatBean = chatBean;
    }

    public static void logGroupError(Throwable throwable) throws Throwable {
        LogUtils.logDetailed("MessageSycnGroupJob", throwable.getMessage());
    }

    public static void logChatInfoError(Throwable throwable) throws Throwable {
        LogUtils.logError("ChatItemJob", throwable.getMessage());
    }

    /**
     * Success callback for the receipt; the response body is not used.
     */
    public static void onReceiptSent(String s) throws Throwable {
    }

    public final void sendReceipt(String msgId, String conversationId) {
        // Not marked setSync, and results arrive on the main thread, so paging does not wait for
        // the receipt. Success is ignored and errors are only logged.
        RxHttp.postForm("im/msg/receipt")
                .add("msgId", msgId)
                .add("conversationId", conversationId)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onReceiptSent(s), throwable -> logGroupError(throwable));
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Cancellation only logs, and the throwable may be null.
        LogUtils.logDetailed("MessageSycnGroupJob", throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // An error occurred in onRun.  Return value determines whether this job should retry or cancel. You can further
        //  check the throwable type or the run count to make decision. You can also dynamically change the back off type
        //  per error.
        return null;
    }
}
