/*
 * Stores chat messages in Realm as DBMessageItem rows. The content column holds the message JSON,
 * and conversationId, messageId, uniqueToken, timestamp, status and messageType sit beside it for
 * querying. Public methods wrap private execute* workers in RxJava Observables. Writes and deletes
 * are subscribed on the io scheduler here, while the load and search methods return cold
 * Observables that run their query on whatever thread subscribes. Each execute* worker opens its
 * own default Realm and closes it before returning. Saving through saveMessageAsync also refreshes
 * the conversation through DBConversationUtils and, for received messages, posts a
 * NettyMessageEvent on EventBus.
 */
package com.norlavan.im.db;

import android.text.TextUtils;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.item.DBMessageItem;
import com.norlavan.im.event.NettyMessageEvent;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMTypedMessage;
import com.norlavan.im.utils.IMConversationUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DBMessageUtils {
    /**
     * Lazily created by the synchronized getInstance; the static worker methods do not use it.
     */
    public static DBMessageUtils instance;
    /**
     * 聊天消息根据会话id删除
     */
    public static void executeDeleteMessagesByConversationTransaction(String conversationId, ObservableEmitter<Object> subscriber) throws Throwable {
        // Deletes every row of the conversation inside one transaction. The emitter only gets
        // onComplete, never onNext, so a subscriber's onNext handler does not run for this delete.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                    .findAll();
            if (messageItems != null) {
                messageItems.deleteAllFromRealm();
            }
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBMessageUtils", e.toString());
            subscriber.onError(e);
        }
        // The commit runs whether or not the try block threw, so the transaction is always ended
        // before the Realm is closed.
        realm.commitTransaction();
        realm.close();
    }
    /**
     * No-op onNext handler shared by the fire-and-forget subscriptions below; their errors go to
     * the separate logging handler.
     */
    public static void emptyCallback(Object o) throws Throwable {

    }
    /**
     * 删除聊天消息
     */
    public static void executeDeleteMessageTransactionById(String messageId, ObservableEmitter<Object> subscriber) throws Throwable {
        // Deletes at most one row, the first whose messageId equals the given id. No conversation
        // filter is applied, and a missing row still completes normally.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            DBMessageItem messageItem = realm.where(DBMessageItem.class).equalTo("messageId", messageId)
                    .findFirst();
            if (messageItem != null) {
                messageItem.deleteFromRealm();
            }
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBMessageUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }
    /**
     * 删除聊天消息
     */
    public static void executeDeleteMessageTransaction(IMBaseMessage message, ObservableEmitter<Object> subscriber) throws Throwable {
        // Matches a row in the message's conversation whose messageId equals the server id, or
        // whose uniqueToken is set and equals the message's token. This finds a message stored
        // before its server id arrived, which toDBMessageItem keys by the token. Only the first
        // match is deleted.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            DBMessageItem messageItem = realm.where(DBMessageItem.class).equalTo("conversationId", message.getConversationId())
                    .beginGroup()
                    .equalTo("messageId", message.getMsgId())
                    .or()
                    .beginGroup()
                    .isNotNull("uniqueToken")
                    .equalTo("uniqueToken", message.getUniqueToken())
                    .endGroup()
                    .endGroup()
                    .findFirst();
            if (messageItem != null) {
                messageItem.deleteFromRealm();
            }
            // Emits an empty string before completing, unlike the other delete workers, so an
            // onNext handler does run for this delete.
            subscriber.onNext("");
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBMessageUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }
    /**
     * 查询聊天记录（消息）
     */
    private void executeFetchMessages(String conversationId, long timestamp, ObservableEmitter<List<IMBaseMessage>> subscriber) throws Throwable {
        // Returns, oldest first, every non-recalled message of the conversation whose timestamp is
        // strictly greater than the given one. With no limit, the descending sort has no effect on
        // which rows come back. An empty conversation id yields an empty list without opening
        // Realm.
        List<IMBaseMessage> messageList = new ArrayList<>();
        if (TextUtils.isEmpty(conversationId)) {
            subscriber.onNext(messageList);
            subscriber.onComplete();
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                        .notEqualTo("status", IMBaseMessage.Status.StatusReceiptRecalled.getStatusCode())
                        .notEqualTo("status", IMBaseMessage.Status.StatusRecalled.getStatusCode())
                        .greaterThan("timestamp", timestamp)
                        .sort("timestamp", Sort.DESCENDING)
                        .findAll().sort("timestamp", Sort.ASCENDING);

                for (DBMessageItem messageItem : messageItems) {
                    messageList.add(toIMMessage(messageItem));
                }
                subscriber.onNext(messageList);
                subscriber.onComplete();
            } catch (Exception e) {
                LogUtils.logDetailed("DBMessageUtils", e.toString());
                subscriber.onError(e);
            }
            realm.close();
        }
    }

    /**
     * 查询最新的聊天记录（消息）
     */
    private void executeFetchLatestMessages(String conversationId, ObservableEmitter<List<IMBaseMessage>> subscriber) throws Throwable {
        // Picks the 20 newest non-recalled messages with non-empty content. The descending sort
        // makes limit keep the newest rows, and the final ascending sort restores chronological
        // order for display. Example: 50 matching rows stamped 1 to 50 return 31 through 50, in
        // that order.
        List<IMBaseMessage> messageList = new ArrayList<>();
        if (TextUtils.isEmpty(conversationId)) {
            subscriber.onNext(messageList);
            subscriber.onComplete();
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                        .notEqualTo("status", IMBaseMessage.Status.StatusReceiptRecalled.getStatusCode())
                        .notEqualTo("status", IMBaseMessage.Status.StatusRecalled.getStatusCode())
                        .equalTo("conversationId", conversationId)
                        .isNotNull("content")
                        .isNotEmpty("content")
                        .sort("timestamp", Sort.DESCENDING)
                        .limit(20)
                        .findAll().sort("timestamp", Sort.ASCENDING);

                for (DBMessageItem messageItem : messageItems) {
                    messageList.add(toIMMessage(messageItem));
                }
                subscriber.onNext(messageList);
                subscriber.onComplete();
            } catch (Exception e) {
                LogUtils.logDetailed("DBMessageUtils", e.toString());
                subscriber.onError(e);
            }
            realm.close();
        }
    }
    /**
     * 查询聊天记录（消息）
     */
    private void executeFetchMessagesLimited(String conversationId, long timestamp, ObservableEmitter<List<IMBaseMessage>> subscriber) throws Throwable {
        // Loads one page of older history: the 20 newest non-recalled messages strictly before the
        // timestamp, returned oldest first. Example: rows stamped 1 to 100 with timestamp 60 give
        // 40 through 59. Passing that page's first timestamp, 40, then fetches 20 through 39.
        List<IMBaseMessage> messageList = new ArrayList<>();
        if (TextUtils.isEmpty(conversationId)) {
            subscriber.onNext(messageList);
            subscriber.onComplete();
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class)
                        .equalTo("conversationId", conversationId)
                        .notEqualTo("status", IMBaseMessage.Status.StatusReceiptRecalled.getStatusCode())
                        .notEqualTo("status", IMBaseMessage.Status.StatusRecalled.getStatusCode())
                        .lessThan("timestamp", timestamp)
                        .sort("timestamp", Sort.DESCENDING)
                        .limit(20)
                        .findAll().sort("timestamp", Sort.ASCENDING);

                for (DBMessageItem messageItem : messageItems) {
                    messageList.add(toIMMessage(messageItem));
                }
                subscriber.onNext(messageList);
                subscriber.onComplete();
            } catch (Exception e) {
                LogUtils.logDetailed("DBMessageUtils", e.toString());
                subscriber.onError(e);
            }
            realm.close();
        }
    }
    /**
     * 查询聊天记录 (文本类型的消息)
     */
    private void executeSearchMessages(String conversationId, String text, ObservableEmitter<List<IMBaseMessage>> subscriber) throws Throwable {
        // Realm narrows rows to messageType 101 and non-recalled status, then Java filters them.
        // Only messages that parse back as IMTextMessage with non-empty text containing the query
        // as a case-sensitive substring are kept, in ascending time order.
        List<IMBaseMessage> messageList = new ArrayList<>();
        if (TextUtils.isEmpty(conversationId)) {
            subscriber.onNext(messageList);
            subscriber.onComplete();
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                        .equalTo("messageType", 101)
                        .notEqualTo("status", IMBaseMessage.Status.StatusReceiptRecalled.getStatusCode())
                        .notEqualTo("status", IMBaseMessage.Status.StatusRecalled.getStatusCode())
                        .sort("timestamp", Sort.ASCENDING)
                        .findAll();
                if (messageItems != null) {
                    for (DBMessageItem messageItem : messageItems) {
                        IMBaseMessage message = toIMMessage(messageItem);
                        if (message instanceof IMTextMessage) {
                            IMTextMessage textMessage = (IMTextMessage) message;
                            if (!TextUtils.isEmpty(textMessage.getText())) {
                                if (textMessage.getText().contains(text)) {
                                    messageList.add(message);
                                }
                            }
                        }
                    }
                }
                subscriber.onNext(messageList);
                subscriber.onComplete();
            } catch (Exception e) {
                LogUtils.logDetailed("DBMessageUtils", e.toString());
                subscriber.onError(e);
            }
            realm.close();
        }
    }
    /**
     * 查询聊天记录（消息）
     */
    private void executeFetchMessagesByTypes(String conversationId, Integer[] msgTypes, ObservableEmitter<List<IMBaseMessage>> subscriber) throws Throwable {
        // Returns non-recalled messages whose stored messageType is one of msgTypes, oldest first.
        // toDBMessageItem sets that column only for IMTypedMessage, so matching depends on how the
        // row was written.
        List<IMBaseMessage> messageList = new ArrayList<>();
        if (TextUtils.isEmpty(conversationId)) {
            subscriber.onNext(messageList);
            subscriber.onComplete();
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<DBMessageItem> messageItems = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                        .notEqualTo("status", IMBaseMessage.Status.StatusReceiptRecalled.getStatusCode())
                        .notEqualTo("status", IMBaseMessage.Status.StatusRecalled.getStatusCode())
                        .in("messageType", msgTypes)
                        .sort("timestamp", Sort.ASCENDING)
                        .findAll();
                if (messageItems != null) {
                    for (DBMessageItem messageItem : messageItems) {
                        messageList.add(toIMMessage(messageItem));
                    }
                }
                subscriber.onNext(messageList);
                subscriber.onComplete();
            } catch (Exception e) {
                LogUtils.logDetailed("DBMessageUtils", e.toString());
                subscriber.onError(e);
            }
            realm.close();
        }
    }
    /**
     * 更新聊天消息
     */
    private void executeUpdateMessageTransaction(IMBaseMessage message, ObservableEmitter<Object> subscriber) throws Throwable {
        LogUtils.logError("imlog","正在更新聊天消息。。。。");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            // Writes the converted row with insertOrUpdate only. Unlike the save path, it deletes
            // no row keyed by the unique token and does not touch the conversation.
            realm.insertOrUpdate(toDBMessageItem(message));
            subscriber.onNext("");
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBMessageUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Worker for saveMessageAsync. If the message is a notice with action code 4, the row whose
     * messageId equals the notice's operate id is deleted first. Then any row keyed by this
     * message's server id or by its unique token is deleted, and the new row is inserted, all in
     * one transaction. Example: a sent message stored under token t1 and later echoed with server
     * id m9 and token t1 loses its t1 row and gains an m9 row.
     */
    private void executeUpdateMessageWithNoticeTransaction(IMBaseMessage message, ObservableEmitter<Object> subscriber) throws Throwable {
        LogUtils.logError("imlog","正在更新聊天消息。。。。");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            if (message instanceof IMNoticeMessage) {
                IMNoticeMessage imNoticeMessage = (IMNoticeMessage) message;
                if (imNoticeMessage.getAction() == 4) {
                    DBMessageItem messageItem = realm.where(DBMessageItem.class).equalTo("messageId", imNoticeMessage.getOperateMsgId())
                            .findFirst();
                    if (messageItem != null) {
                        messageItem.deleteFromRealm();
                    }
                }
            }
            DBMessageItem messageItem = realm.where(DBMessageItem.class).equalTo("messageId", message.getMsgId())
                    .or()
                    .equalTo("messageId", message.getUniqueToken())
                    .findFirst();
            if (messageItem != null) {
                messageItem.deleteFromRealm();
            }
            realm.insertOrUpdate(toDBMessageItem(message));
            subscriber.onNext("");
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBMessageUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }
    /**
     * onNext handler of saveMessageAsync. It runs on the main thread only after the write emitted
     * its value, and that value is ignored.
     */
    private void notifyMessageUpdated(IMBaseMessage message,boolean isLocalMsg,Object o) throws Throwable {
        updateConversation(message,isLocalMsg);
    }
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DBMessageUtils getInstance(){
        if(instance == null){
            instance = new DBMessageUtils();
        }
        return instance;
    }
    /**
     * Refreshes the conversation for the message: last-message text, timestamp, delivery time,
     * readAt and the unread count. For a local message, readAt moves to the message timestamp. For
     * a received one with no read mark yet, readAt becomes 100 below the message timestamp so the
     * message is newer than the mark; for example, timestamp 5000 gives readAt 4900. The unread
     * count rises only when the sender is not the logged-in member.
     */
    public final void updateConversation(IMBaseMessage message,boolean isLocalMsg){
        String lastMessageStr = IMConversationUtils.describeMessage(message);
        String userId = message.getConversationId();
        IMConversationItem conversation = DBConversationUtils.getInstance().getOrCreateConversation(userId);
        conversation.deliveredAt = TimeUtils.getServerTime();

        conversation.lastMessage = lastMessageStr;
        conversation.timestamp = message.getTimestamp();
        // A received message keeps the read mark where it was, so it counts as unread.
        long time = isLocalMsg ? message.getTimestamp() : conversation.readAt;
        if(!isLocalMsg){
            if(conversation.readAt <=0){
                time = message.getTimestamp()-100;
            }
            if(!message.getFromId().equals(String.valueOf(TokenUtils.getInstance().getMemberId()))){
                conversation.unreadMessagesCount += 1;
            }
        }
        conversation.readAt = time;
        DBConversationUtils.getInstance().cacheConversation(conversation);
        // Only received messages are announced on EventBus; local ones stop after the conversation
        // is cached.
        if(!isLocalMsg){
        //发送消息接收到新消息的广播
        EventBus.getDefault().post(new NettyMessageEvent(message));
        }
    }
    /**
     * Builds a detached row. A message without a server id is keyed by its unique token and
     * stamped with the device clock instead of its own timestamp. With a server id, both key and
     * timestamp come from the message. messageType is written only for IMTypedMessage.
     */
    public final DBMessageItem toDBMessageItem(IMBaseMessage message) {
        DBMessageItem messageItem = new DBMessageItem();
        messageItem.setConversationId(message.getConversationId());
        messageItem.setContent(message.toJSONString());
        if (TextUtils.isEmpty(message.getMsgId())) {
            messageItem.setMessageId(message.getUniqueToken());
            messageItem.setTimestamp(System.currentTimeMillis());
        } else {
            messageItem.setMessageId(message.getMsgId());
            messageItem.setTimestamp(message.getTimestamp());
        }
        // The unique token is always kept in uniqueToken, even when the key is the server id.
        messageItem.setUniqueToken(message.getUniqueToken());
        if (message instanceof IMTypedMessage) {
            messageItem.setMessageType(((IMTypedMessage) message).getMsgType());
        }
        messageItem.setStatus(message.getStatus().getStatusCode());
        return messageItem;
    }

    /**
     * Only the JSON content column is read back; the other columns serve queries and do not feed
     * the returned message.
     */
    public final IMBaseMessage toIMMessage(DBMessageItem db) {
        return IMBaseMessage.parseJSONString(db.getContent());
    }
    /**
     * An empty id returns at once. Otherwise the delete runs on the io scheduler and any failure
     * is only logged.
     */
    public synchronized void deleteMessagesByConversationAsync(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        Observable<Object> observable = Observable.create(emitter
                -> executeDeleteMessagesByConversationTransaction(conversationId, emitter));
        observable.subscribeOn(Schedulers.io()).subscribe(DBMessageUtils::emptyCallback, throwable -> LogUtils.logDetailed("DBMessageUtils", throwable.toString()));
    }
    public void deleteMessages(String conversationId) {
        deleteMessagesByConversationAsync(conversationId);
    }
    /**
     * Null is ignored; matching follows executeDeleteMessageTransaction, by server id or unique
     * token within the conversation.
     */
    public synchronized void deleteMessageAsync(IMBaseMessage message) {
        if (message == null) {
            return;
        }
        Observable<Object> observable = Observable.create(emitter -> DBMessageUtils.executeDeleteMessageTransaction(message, emitter));
        observable.subscribeOn(Schedulers.io()).subscribe(DBMessageUtils::emptyCallback, throwable -> LogUtils.logDetailed("DBMessageUtils", throwable.toString()));
    }
    /**
     * Empty ids are ignored; the row is matched by messageId alone, across all conversations.
     */
    public synchronized void deleteMessageByIdAsync(String messageId){
        if(TextUtils.isEmpty(messageId)){
            return;
        }
        Observable<Object> observable = Observable.create(emitter -> executeDeleteMessageTransactionById(messageId,emitter));
        observable.subscribeOn(Schedulers.io()).subscribe(DBMessageUtils::emptyCallback, throwable -> LogUtils.logDetailed("DBMessageUtils", throwable.toString()));
    }

    /**
     * 获取最近收到的一条消息，限当前会话
     */
    public IMBaseMessage getLatestReceivedMessage(String conversationId) {
        // Finds the largest timestamp among rows with status code 2 in the conversation, then
        // returns the first row of the conversation at that timestamp. That second lookup filters
        // by conversation and timestamp only. Returns null when no row has that status.
        synchronized (this) {
            Realm realm = Realm.getDefaultInstance();
            IMBaseMessage message = null;
            Number number = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                    .equalTo("status", 2)
                    .max("timestamp");
            if (number != null) {
                DBMessageItem messageItem = realm.where(DBMessageItem.class)
                        .equalTo("conversationId", conversationId)
                        .equalTo("timestamp", number.longValue())
                        .findFirst();
                message = toIMMessage(messageItem);
            }
            realm.close();
            return message;
        }
    }

    /**
     * Delegates to getLatestReceivedMessage, so only rows with status code 2 are considered.
     */
    public IMBaseMessage getLastMessage(String conversationId) {
        return getLatestReceivedMessage(conversationId);
    }

    /**
     * 分页加载聊天记录。
     */
    public Observable<List<IMBaseMessage>> loadMessagesBefore(String conversationId, long timestamp) {
        // Cold Observable: the query runs on the subscribing thread when subscribed. Per
        // executeFetchMessages, it returns messages newer than the timestamp.
        return Observable.create(emitter -> executeFetchMessages(conversationId, timestamp, emitter));
    }

    /**
     * 加载最新的聊天记录
     */
    public Observable<List<IMBaseMessage>> loadLatestMessages(String conversationId) {
        return Observable.create(emitter -> executeFetchLatestMessages(conversationId, emitter));
    }

    /**
     * 分页加载聊天记录。
     * 每次最多查询20条
     */
    public Observable<List<IMBaseMessage>> loadMessagesBeforeLimited(String conversationId, long timestamp) {
        return Observable.create(emitter -> executeFetchMessagesLimited(conversationId, timestamp, emitter));
    }

    /**
     * 异步搜索会话中的文本消息
     */
    public Observable<List<IMBaseMessage>> searchTextMessagesAsync(String conversationId, String text) {
        return Observable.create(emitter -> executeSearchMessages(conversationId, text, emitter));
    }

    /**
     * 异步查询各种类型聊天记录
     */
    public Observable<List<IMBaseMessage>> loadMessagesByTypes(String conversationId, Integer[] msgTypes) {
        return Observable.create(emitter -> executeFetchMessagesByTypes(conversationId, msgTypes, emitter));
    }

    /**
     * 统计会话中指定时间之前的消息数量
     */
    public synchronized long countMessagesBefore(String conversationId, long timestamp) {
        // Counts every row of the conversation with a timestamp strictly greater than the given
        // one. Recalled rows are included because no status filter is applied. An empty id gives
        // 0. Example: rows at 10, 20 and 30 with timestamp 20 count 1.
        long count = 0;
        if (TextUtils.isEmpty(conversationId)) {
            return count;
        }
        Realm realm = Realm.getDefaultInstance();
        count = realm.where(DBMessageItem.class).equalTo("conversationId", conversationId)
                .greaterThan("timestamp", timestamp)
                .count();
        realm.close();
        return count;
    }
    /**
     * Messages of the conversation newer than readAt.
     */
    public long getUnreadCount(String conversationId, long readAt) {
        return countMessagesBefore(conversationId, readAt);
    }
    /**
     * 更新聊天消息
     */
    public synchronized void updateMessageAsync(IMBaseMessage message) {
        if (message == null) {
            return;
        }
        // Null is ignored. Results are observed on the main thread, but the onNext handler is the
        // no-op, so no conversation update follows this write.
        Observable<Object> observable = Observable.create(emitter -> executeUpdateMessageTransaction(message, emitter));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(DBMessageUtils::emptyCallback,
                throwable -> LogUtils.logDetailed("DBMessageUtils", throwable.toString()));
    }
    /**
     * 异步保存消息
     */
    public synchronized void saveMessageAsync(IMBaseMessage message,boolean isLocalMsg) {
        if (message == null) {
            return;
        }
        // Recalled messages are neither stored nor deleted here, and no conversation update is
        // made for them.
        if (message.getStatus() == IMBaseMessage.Status.StatusRecalled ||
                message.getStatus() == IMBaseMessage.Status.StatusReceiptRecalled) {
            return;
        }
        // On success, the emitted empty string triggers notifyMessageUpdated on the main thread. A
        // failed write is only logged and leaves the conversation unchanged.
        Observable<Object> observable = Observable.create(emitter -> executeUpdateMessageWithNoticeTransaction(message, emitter));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> notifyMessageUpdated(message,isLocalMsg, aLong),
                throwable -> LogUtils.logDetailed("DBMessageUtils", throwable.toString()));
    }
    public void saveMessage(IMBaseMessage message, boolean isLocalMsg) {
        saveMessageAsync(message, isLocalMsg);
    }
    /**
     * 保存消息
     */
    public void saveMessages(List<IMBaseMessage> messageList) {
        // The lock serialises batch saves on this instance, and the whole list is written in one
        // transaction.
        synchronized (this) {
            LogUtils.logError("insertMessage","正在保存消息："+messageList.size());
            if(messageList.size() > 0){
                // Only the first message's conversation is checked. If it is unknown,
                // updateConversation creates it as a received message, which also raises the
                // unread count when the sender is someone else and posts a NettyMessageEvent.
                if(!DBConversationUtils.getInstance().containsConversation(messageList.get(0).getConversationId())){
                    updateConversation(messageList.get(0),false);
                }
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                try{
                    List<DBMessageItem> messages = new ArrayList<>();
                    for (IMBaseMessage message : messageList) {
                        // Messages that are not IMTypedMessage are skipped entirely, with no
                        // delete and no insert.
                        if (message instanceof IMTypedMessage) {
                            if (message instanceof IMNoticeMessage) {
                                IMNoticeMessage imNoticeMessage = (IMNoticeMessage) message;
                                if (imNoticeMessage.getAction() == 4) {
                                    DBMessageItem messageItem3 = realm.where(DBMessageItem.class).equalTo("messageId", imNoticeMessage.getOperateMsgId())
                                            .findFirst();
                                    if (messageItem3 != null) {
                                        messageItem3.deleteFromRealm();
                                    }
                                }
                            }
                            // Same replacement rule as the single-message save: a row keyed by the
                            // server id or by the unique token is removed before insertion.
                            DBMessageItem messageItem = realm.where(DBMessageItem.class).equalTo("messageId", message.getMsgId())
                                    .or()
                                    .equalTo("messageId", message.getUniqueToken())
                                    .findFirst();
                            if (messageItem != null) {
                                messageItem.deleteFromRealm();
                            }
                            // A recalled message removes its stored copy and is not written back,
                            // so a recall in a batch erases the message locally.
                            if (message.getStatus() == IMBaseMessage.Status.StatusRecalled ||
                                    message.getStatus() == IMBaseMessage.Status.StatusReceiptRecalled) {
                                continue;
                            } else {
                                messages.add(toDBMessageItem(message));
                            }
                        }
                    }
                    // Exceptions are logged, and the whole batch is rolled back.
                    realm.insertOrUpdate(messages);
                    }catch (Exception e){
                    LogUtils.logDetailed("DBMessageUtils", e.toString());
                    realm.cancelTransaction();
                }
                // After cancelTransaction the Realm is no longer in a transaction, so the commit
                // runs only on the success path.
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.close();
            }
        }
    }

}
