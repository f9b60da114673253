/*
 * Keeps conversations in memory keyed by conversation id and mirrors each one into Realm as JSON
 * in a DBConversationItem row. Most update methods change only conversations already in the map.
 * persistConversation puts the item in the map at once, saves it on an io thread and then posts a
 * RefreshEvent. loadConversations rebuilds the map from the database. observeConversationList
 * copies the map, recounts unread messages from DBMessageItem rows, refreshes last-message fields,
 * and sorts pinned conversations first and newest first. Deletion removes a conversation from the
 * map and the database on an io thread and then posts RefreshConversationEvent.
 */
package com.norlavan.im.db;

import android.text.TextUtils;

import com.norlavan.common.event.RefreshConversationEvent;
import com.norlavan.common.event.RefreshEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.item.DBConversationItem;
import com.norlavan.im.db.item.DBMessageItem;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.utils.IMConversationUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息会话列表服务
 */
public class DBConversationUtils {

    // 定义为静态变量
    public static DBConversationUtils instance;
    //conversationId与会话列表对象之间的键值对
    public Map<String,IMConversationItem> conversationMap = new HashMap<>();

    //懒汉式单例
    public static synchronized DBConversationUtils getInstance() {

        //多次调用synchronized修饰的该方法获取对象，以保证多线程的并发安全
        if (instance == null) {
            instance = new DBConversationUtils();
        }
        return instance;
    }

    public synchronized void updateAvatar(String conversationId, String newAvatar) {

        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        // An empty avatar leaves the stored one unchanged.
        if (!TextUtils.isEmpty(newAvatar)){
            IMConversationItem conversationItem = getOrCreateConversation(conversationId);
            conversationItem.avatar = newAvatar;
            persistConversation(conversationItem);
        }
    }

    public synchronized void updateNameAndAvatar(String conversationId, String newName, String newAvatar) {

        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        // Unlike updateAvatar, null or empty values overwrite the stored name and avatar.
        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        conversationItem.name = newName;
        conversationItem.avatar = newAvatar;
        persistConversation(conversationItem);
    }

    /**
     * 更新会话列表中的最后一条消息，并写入数据库
     */
    public synchronized void updateLastMessage(String conversationId,
                                               String lastMessage,
                                               long timestamp,
                                               String messageId) {

        if (TextUtils.isEmpty(conversationId)){
            return;
        }

        // Unlike the other updates, this one also creates and saves a conversation that is not yet
        // in the map.
        IMConversationItem conversationItem = getOrCreateConversation(conversationId);

        // lastMessage and messageId must be non-null because equals is called on them. The write
        // is skipped only when both match the stored values.
        if (lastMessage.equals(conversationItem.lastMessage) &&
                messageId.equals(conversationItem.lastMessageId)){
            return;
        }

        conversationItem.lastMessage = lastMessage;

        // An empty id keeps the previous lastMessageId while the text still changes.
        if (!TextUtils.isEmpty(messageId)){
            conversationItem.lastMessageId = messageId;
        }

        // A timestamp of 0 means the current local time is used, so the conversation sorts as
        // newest.
        if (timestamp == 0){
            conversationItem.timestamp = System.currentTimeMillis();
        } else {
            conversationItem.timestamp = timestamp;
        }
        conversationItem.deliveredAt = TimeUtils.getServerTime();

        // 保存到数据库
        persistConversation(conversationItem);
    }

    /**
     * 修改昵称实时更新
     * @param conversationId
     * @param newName
     */
    public synchronized void updateName(String conversationId, String newName) {
        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        conversationItem.name = newName;
        persistConversation(conversationItem);
    }

    /**
     * 更新免打扰状态
     * @param conversationId
     * @param isRemind
     */
    public synchronized void updateRemind(String conversationId, boolean isRemind) {

        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        conversationItem.isRemind = isRemind;
        persistConversation(conversationItem);
    }

    /**
     * 更新会话置顶状态
     * @param conversationId
     * @param isTop
     */
    public synchronized void updateTop(String conversationId, boolean isTop) {
        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        conversationItem.isTop = isTop;
        persistConversation(conversationItem);
    }

    /**
     * 更新会话人数
     * @param conversationId
     * @param userCount
     */
    public synchronized void updateUserCount(String conversationId, int userCount) {
        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);

        if (conversationItem.userCount == userCount){
            return;
        }
        conversationItem.userCount = userCount;
        persistConversation(conversationItem);
    }

    /**
     * 更新已读时间，清空未读消息数量
     * @param conversationId
     * @param readAt
     */
    public synchronized void updateReadAt(String conversationId, long readAt) {
        if (TextUtils.isEmpty(conversationId)){
            return;
        }

        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        // 拿到这条会话
        IMConversationItem conversationItem = getOrCreateConversation(conversationId);

        conversationItem.readAt = readAt;
        // The zero shows at once, and observeConversationList later recounts only messages newer
        // than readAt.
        conversationItem.unreadMessagesCount = 0;
        persistConversation(conversationItem);
    }

    /**
     * 删除会话
     * @param conversationId
     */
    public synchronized void deleteConversation(String conversationId) {

        if (TextUtils.isEmpty(conversationId)){
            return;
        }
        // 本地没有这条会话的情况下 不允许操作数据库
        if (!conversationMap.containsKey(conversationId)){
            return;
        }

        // A failed delete is logged.
        Observable.create(subscribe -> deleteConversationItem(conversationId, subscribe)) // 子线程删除内存和数据库中的会话
                .subscribeOn(Schedulers.io())
                .subscribe(o -> postConversationRefresh(o), throwable -> onConversationListUpdateError(throwable));
    }

    // 删除完成后通知刷新会话列表
    public static void postConversationRefresh(Object result) throws Throwable {
        // Runs on the io thread with the deleted id. The event itself carries no id.
        EventBus.getDefault().post(new RefreshConversationEvent());

    }

    /**
     * 从内存和数据库中删除会话
     */
    private void deleteConversationItem(String conversationId,
                                        ObservableEmitter subscribe) throws Throwable {

        Realm realm = Realm.getDefaultInstance(); //数据库实例化

        // 开启事务
        realm.beginTransaction();

        try {
            // 删除内存中的会话
            synchronized (this) {
                conversationMap.remove(conversationId);
            }

            DBConversationItem dbConversation = realm.where(DBConversationItem.class)
                    .equalTo("conversationId", conversationId)
                    .findFirst();
            if (dbConversation!=null){
                dbConversation.deleteFromRealm();
            }
            // The id is passed on to postConversationRefresh.
            subscribe.onNext(conversationId);
            subscribe.onComplete();

        } catch (Exception e) {
            // 异常：上报并取消订阅
            LogUtils.logDetailed("DBConversationUtils", e.toString());
            subscribe.onError(e);
        }
        realm.commitTransaction();
        realm.close();

    }

    /**
     * 加载缓存数据
     */
    public void loadConversations() {
       // Fire-and-forget; the map is rebuilt on a background thread.
       Observable.create(this::loadConversationsFromDb)
               .subscribeOn(
                      Schedulers.io()
               ).subscribe();
    }

    /**
     * 同步所有会话到内存中
     */
    private void loadConversationsFromDb(ObservableEmitter subscribe) throws Throwable {
        Realm realm = Realm.getDefaultInstance(); //数据库实例化

        try {
            // The map is cleared and filled under the lock, so a conversation added meanwhile waits
            // for the reload instead of being dropped by it.
            synchronized (this) {
                // 更新内存数据之前，清空以前的数据
                conversationMap.clear();
                // 查询数据，数据库中的所有会话数据
                RealmResults<DBConversationItem> all = realm.where(DBConversationItem.class).findAll();

                //遍历查询结果中的会话列表
                for (DBConversationItem dbConversation : all) {
                    //生成会话列表
                    IMConversationItem conversationItem = IMConversationItem.fromJsonString(dbConversation.getJson());
                    //更新到内存的map中
                    conversationMap.put(conversationItem.conversationId, conversationItem);
                }
            }

            // Only completion is signalled; readers use the map, not an emitted value.
            subscribe.onComplete();
        } catch (Exception e) {
            //取消订阅
            LogUtils.logDetailed("DBConversationUtils",e.toString());
            subscribe.onError(e);
        }

        realm.close();
    }

    /**
     * 获取会话列表
     */
    public synchronized Observable<List<IMConversationItem>> observeConversationList() {

        // Deferred: the counting below runs on the subscriber's thread each time it is subscribed.
        return Observable.create(
                //ObservableEmitter 发射数据和通知
                this::buildConversationList
        );
    }

    /**
     * 统计各会话的未读数与最后一条消息，并排序后发射
     */
    private void buildConversationList (ObservableEmitter subscribe) throws Throwable {

        // The snapshot is taken under the lock, and changes to the items below also change the
        // shared objects held in the map, which the rows renewed from the map show.
        List<IMConversationItem> items = new ArrayList<>(conversationMap.size());
        synchronized (this) {
            items.addAll(conversationMap.values());
        }

        Realm realm = Realm.getDefaultInstance();

        try {
            for (int i = 0; i < items.size(); i++) {

                IMConversationItem conversationItem = items.get(i);

                long unreadCount;
                // 有已读时间时，统计已读时间之后的消息数量
                if (conversationItem.readAt>0){
                    unreadCount = realm.where(DBMessageItem.class)
                            .equalTo("conversationId", conversationItem.conversationId)
                            .greaterThan("timestamp", conversationItem.readAt)
                            .count();
                } else {
                    unreadCount = realm.where(DBMessageItem.class)
                            .equalTo("conversationId", conversationItem.conversationId)
                            .count();
                }

                items.get(i).unreadMessagesCount = unreadCount;
                if (unreadCount>0){
                    // 查询该会话中状态为2的消息的最大时间戳
                    Number latestMessageId = realm.where(DBMessageItem.class)
                            .equalTo("conversationId", conversationItem.conversationId)
                            .equalTo("status", 2)
                            .max("timestamp");

                    if (latestMessageId!=null){
                        // 查询最后一条消息
                        DBMessageItem messageItem = realm.where(DBMessageItem.class)
                                .equalTo("conversationId", conversationItem.conversationId)
                                .equalTo("timestamp", latestMessageId.longValue())
                                .findFirst();


                        IMBaseMessage message = IMBaseMessage.parseJSONString(messageItem.getContent());
                        // The list shows the text IMConversationUtils derives from the parsed
                        // message, and the id and time come from the same message.
                        items.get(i).lastMessage = IMConversationUtils.describeMessage(message);
                        items.get(i).lastMessageId = message.getMsgId();
                        items.get(i).timestamp = message.getTimestamp();
                    }
                }
            }

            // 排序规则  是否置顶 isTop  true/false
            //          时间戳  timestamp
            Collections.sort(items, (o1, o2) -> compareConversations(o1, o2));
            // Emits the sorted copy; the sort order does not change the map.
            subscribe.onNext(items);
            subscribe.onComplete();

        } catch (Exception e){

            LogUtils.logDetailed("DBConversationUtils",
                    e.toString());
            // 取消订阅
            subscribe.onError(e);
        }
        realm.close();
    }

    /** 排序逻辑:
     *     置顶的会话排在前面
     *     置顶状态相同时，时间戳大的排在前面
     */
    public static int compareConversations(IMConversationItem o1,IMConversationItem o2) {

        /* 置顶比较器 */
        int result = Boolean.valueOf(o2.isTop).compareTo(Boolean.valueOf(o1.isTop));

        // Example: o1 pinned and o2 not gives false.compareTo(true) = -1, so -1 is returned and o1
        // comes first. The opposite case returns 2.
        if (result != 0) {
            /* 置顶的放在前面 */
            return result > 0 ? 2 : -1;
        } else {
            /* 时间戳比较器 */
            result = Long.valueOf(o2.timestamp).compareTo(Long.valueOf(o1.timestamp));
            if (result != 0) {
                // Example: o1 at 200 and o2 at 100 gives -1, so -2 is returned and the newer o1
                // comes first.
                return result > 0 ? 1 : -2;
            }
        }
        // Reached only when both pin state and timestamp are equal, giving 0.
        return result;

    }

    /**
     * 保存会话到数据库，已存在时更新，新建时发射空字符串
     */
    public static void saveConversationItem(IMConversationItem conversationItem,
                                          ObservableEmitter subscribe) throws Throwable {

        Realm realm = Realm.getDefaultInstance();

        // 开启事务
        realm.beginTransaction();

        try {
            String conversationId = conversationItem.conversationId;

            DBConversationItem dbConversationItem = realm.where(DBConversationItem.class)
                    .equalTo("conversationId", conversationItem.conversationId)
                    .findFirst();

            // An existing row is updated in place and its id is emitted; a new row causes an empty
            // string to be emitted instead.
            if (dbConversationItem != null){
                // 更新已存在的会话数据
                dbConversationItem.setJson(conversationItem.toJsonString());
            }else{
                // 新建会话
                dbConversationItem = new DBConversationItem(conversationItem.conversationId,
                        conversationItem.toJsonString());
                conversationId = "";
            }
            // onNext and onComplete run inside the transaction, which is committed after the try.
            realm.insertOrUpdate(dbConversationItem);
            subscribe.onNext(conversationId);
            subscribe.onComplete();

        } catch (Exception e) {
            LogUtils.logDetailed("DBConversationUtils",
                    e.toString());
            subscribe.onError(e);
        }

        realm.commitTransaction();
        realm.close();


    }

    /**
     * 查询会话，不存在时新建（不放入内存）
     * @param conversationId
     * @return
     */
    public IMConversationItem getOrCreateConversation(String conversationId) {

        // Not synchronized itself. Every caller in this class persists the returned item, which is
        // what adds a new one to the map.
        if (conversationMap.containsKey(conversationId)){
            return conversationMap.get(conversationId);
        } else {
            return new IMConversationItem(conversationId);
        }

    }

    /**
     * 本地不存在该会话时新建会话
     */
    public synchronized void addConversationIfAbsent(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // 本地没有这条会话的情况下，建立会话
        if (conversationMap.containsKey(conversationId)) {
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        // A new conversation gets the current time so that it sorts above older unpinned ones.
        conversationItem.timestamp = System.currentTimeMillis();

        // 存储会话
        persistConversation(conversationItem);
    }

    public synchronized void addConversationWithType(String conversationId, int type) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // 本地没有这条会话的情况下，建立会话
        if (conversationMap.containsKey(conversationId)) {
            return;
        }

        IMConversationItem conversationItem = getOrCreateConversation(conversationId);
        conversationItem.timestamp = System.currentTimeMillis();
        conversationItem.types = type;

        // 存储会话
        persistConversation(conversationItem);
    }


    /**
     * 存储(更新)会话：放入内存并在子线程写入数据库
     */
    public final void persistConversation(IMConversationItem conversationItem) {

        // 业务校验
        if (conversationItem == null){
            return;
        }

        // Put in the map before the background save, so reads see the change at once. The database
        // write and the RefreshEvent follow later on an io thread.
        conversationMap.put(conversationItem.conversationId, conversationItem);
        Observable.create(
                subscribe -> saveConversationItem(conversationItem, subscribe)
                ).subscribeOn(Schedulers.io())// 上游子线程
                .subscribe(
                conversationId -> onConversationListUpdated(conversationId),
                throwable -> onConversationListUpdateError(throwable)
        );
    }

    /**
     * 缓存并存储会话
     */
    public synchronized void cacheConversation(IMConversationItem conversationItem) {
        // Unlike persistConversation, this also rejects an item whose id is empty.
        if (conversationItem == null || TextUtils.isEmpty(conversationItem.conversationId)) return;
        conversationMap.put(conversationItem.conversationId, conversationItem);
        persistConversation(conversationItem);
    }

    public boolean containsConversation(String conversationId) {
        // Reads the map without taking the lock that the update methods hold.
        return conversationMap.containsKey(conversationId);
    }

    public boolean hasConversation(String conversationId) {
        // Alias of containsConversation, as is isConversationExist.
        return containsConversation(conversationId);
    }

    public boolean isConversationExist(String conversationId) {
        return containsConversation(conversationId);
    }

    /**
     * The held conversation, or a new one that is kept only once it is saved.
     */
    public IMConversationItem getConversation(String conversationId) {
        return getOrCreateConversation(conversationId);
    }

    /**
     * Same as getConversation; a new item is not added to the map by this call.
     */
    public IMConversationItem queryConversation(String conversationId) {
        return getOrCreateConversation(conversationId);
    }

    public void createConversation(String conversationId) {
        // Delegates to addConversationIfAbsent, so an existing conversation is left untouched.
        addConversationIfAbsent(conversationId);
    }

    public void createConversation(String conversationId, int type) {
        addConversationWithType(conversationId, type);
    }

    public void saveConversation(IMConversationItem conversationItem) {
        // Both this and updateConversation replace any entry with the same id through
        // cacheConversation.
        cacheConversation(conversationItem);
    }

    public void updateConversation(IMConversationItem conversationItem) {
        cacheConversation(conversationItem);
    }

    public void updateNameAndIcon(String conversationId, String newName, String newIcon) {
        updateNameAndAvatar(conversationId, newName, newIcon);
    }

    /**
     * 数据持久化修改成功后的回调函数
     */
    public static void onConversationListUpdated(Object object) throws Throwable {

        LogUtils.logError("imlog","消息列表更新成功");
        // The object is the id of an updated conversation, or an empty string for a newly created
        // one.
        EventBus.getDefault().post(new RefreshEvent(object.toString()));
    }

    public static void onConversationListUpdateError(Throwable error) throws Throwable {
        // Failures are only logged, and no refresh event is posted.
        LogUtils.logDetailed("imlog","消息列表更新失败");
    }

}
