/*
 * Downloads the user's offline messages across all conversations, stores them, confirms each page
 * with a batch receipt and refreshes the conversations involved. onRun limits itself to one fetch
 * per 3 seconds using a shared stored timestamp, then loads pages synchronously. Each page adds
 * its conversation ids to convetsationIds. After loading returns, new ids get a conversation row
 * and known ones get unread count and preview recomputed. The set is then posted in
 * MessageSycnEvent, and it is empty when the fetch was skipped or returned nothing.
 */
package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.denglin.event.MessageSycnEvent;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.utils.IMConversationUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 同步用户离线消息
 */
public class MessageSycnJob extends Job {
    public static final int PRIORITY = 0;

    private int pageSize = 100;
    /**
     * One-based page number sent to im/offline-msg/list. It moves forward while pages are full, up
     * to page 10.
     */
    private int pageNum = 1;
    private boolean isSave = false;
    /**
     * Conversation ids seen in this run, cleared at its start. Being a set, ten messages from one
     * conversation give one entry.
     */
    private Set<String> convetsationIds = new HashSet<>();

    public MessageSycnJob() {
        // Persisted and network-bound like the group sync job, so it survives restarts and waits
        // for a connection.
        super(new Params(PRIORITY).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        convetsationIds.clear();
        long offine_message_time = MMKVUtils.getLong("offine_message_time", 0L);
        // The timestamp is written before the request, so even a failed fetch counts toward the
        // window. A run 2000 ms later skips, and one 3500 ms later fetches.
        if (System.currentTimeMillis() - offine_message_time > 3000) {//3秒拉取一次数据
            MMKVUtils.putLong("offine_message_time", System.currentTimeMillis());
            isSave = false;
            loadOfflineMessages();
        }

        // This runs after loading because setSync makes loadOfflineMessages return only once every
        // page callback has filled the set.
        if (convetsationIds.size() > 0) {
            for (String key : convetsationIds) {
                if (!DBConversationUtils.getInstance().containsConversation(key)) {
                    // For a new conversation only a row is added here, while stored ones are
                    // recomputed from their saved messages.
                    DBConversationUtils.getInstance().addConversationIfAbsent(key);
                } else {
                    updateConversation(key);
                }
            }
        }
        EventBus.getDefault().post(new MessageSycnEvent(convetsationIds));
    }

    public final void loadOfflineMessages() {
        RxHttp.postForm("im/offline-msg/list")
                .setSync()
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(String.class)
                .subscribe(list -> saveOfflineMessages(list), throwable -> logOfflineSyncError(throwable));
    }

    private void saveOfflineMessages(List<String> list) throws Throwable {
        if (list != null && list.size() > 0) {
            List<IMBaseMessage> msgList = new ArrayList<>();
            String lastMsgId = "";
            String maxMsgId = "";
            for (int i = 0; i < list.size(); i++) {
                IMBaseMessage baseMessage = IMBaseMessage.parseJSONString(list.get(i));
                convetsationIds.add(baseMessage.getConversationId());
                msgList.add(baseMessage);
                // The first item's id becomes maxMsgId and the last item's becomes minMsgId for
                // the receipt. A one-item page sends the same id for both.
                if (i == 0) {
                    maxMsgId = baseMessage.getMsgId();
                }
                if (i == list.size() - 1) {
                    lastMsgId = baseMessage.getMsgId();
                }
            }
            DBMessageUtils.getInstance().saveMessages(msgList);
            // The receipt goes out after the page is saved and runs asynchronously, so paging
            // continues without waiting for it.
            sendBatchReceipt(lastMsgId, maxMsgId);

            // With size 100, paging stops after a short page or after page 10, so one run stores
            // at most 1000 messages.
            if (list.size() >= pageSize && pageNum < 10) {
                pageNum++;
                loadOfflineMessages();
            }

        } else {
            // An empty page 1 means nothing was waiting and is logged. An empty later page just
            // ends paging.
            if (pageNum == 1) {
                LogUtils.logError("MessageSycnJob", "没有离线消息");
            }
        }
    }

    /**
     * Recomputes a stored conversation's unread count through countMessagesBefore with its readAt.
     * It takes the id, preview text and time from the newest received message.
     */
    public final void updateConversation(String conversationId) {
        IMConversationItem item =
                DBConversationUtils.getInstance().getOrCreateConversation(conversationId);
        long unread = DBMessageUtils.getInstance()
                .countMessagesBefore(item.conversationId, item.readAt);
        IMBaseMessage lastReceivedMessage =
                DBMessageUtils.getInstance().getLatestReceivedMessage(conversationId);

        item.unreadMessagesCount = unread;
        item.maxMessageId = lastReceivedMessage.getMsgId();
        item.lastMessage = IMConversationUtils.describeMessage(lastReceivedMessage);
        item.timestamp = lastReceivedMessage.getTimestamp();
        DBConversationUtils.getInstance().cacheConversation(item);
    }

    public final void sendBatchReceipt(String lastMsgId, String maxMsgId) {
        RxHttp.postForm("im/msg/batch-receipt")
                .add("minMsgId", lastMsgId)
                .add("maxMsgId", maxMsgId)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onBatchReceiptSent(s), throwable -> logOfflineSyncError(throwable));
    }

    public static void onBatchReceiptSent(String s) throws Throwable {
    }

    public static void logOfflineSyncError(Throwable throwable) throws Throwable {
        LogUtils.logDetailed("MessageSycnJob", throwable.getLocalizedMessage() + "       " + throwable.getMessage());
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        LogUtils.logDetailed("MessageSycnJob", throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
