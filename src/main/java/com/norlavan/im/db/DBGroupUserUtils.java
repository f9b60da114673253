/*
 * Keeps group members in an in-memory map keyed by member id and backs them with Realm rows. Each
 * row stores a member as JSON together with its conversation id. getGroupUsers refills the map
 * from the rows of one conversation, after which containsUser and getGroupUser answer from memory.
 * saveGroupUsers writes the rows and updates the map, while saveGroupUser writes only the row.
 * deleteGroupUsers clears both, on a Schedulers.io() thread. Every method that touches the map
 * locks on this instance.
 */
package com.norlavan.im.db;

import android.text.TextUtils;

import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.db.item.DBGroupUserItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.utils.GsonUtil;

public class DBGroupUserUtils {
    public static DBGroupUserUtils instance;
    // In-memory cache of group members, keyed by member id
    public Map<String, GroupUserBean> groupUsers;
    /**
     * Holds the last value computed by countGroupUsers.
     */
    public long count;
    public DBGroupUserUtils(){
        groupUsers = new HashMap<String, GroupUserBean>();
    }

    public static synchronized DBGroupUserUtils getInstance(){
        if (instance == null){
            instance = new DBGroupUserUtils();
        }

        return instance;
    }

    /**
     * Keys are Long.toString of the member id, so member 42 is looked up as "42".
     */
    public synchronized boolean containsUser(String userId){
        return groupUsers.containsKey(userId);
    }

    /**
     * The work runs on an io thread, so the map and rows may still hold entries when this method
     * returns.
     */
    public synchronized void deleteGroupUsers(String conId){
        if (TextUtils.isEmpty(conId)){
            return;
        }
        Observable.create((emitter -> {
            clearGroupUsers(conId, emitter);
        }))
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    private void clearGroupUsers(String conId, ObservableEmitter emitter){
        // Only clearing the map needs the lock. The database delete runs outside it.
        synchronized (this) {
            groupUsers.clear();
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            RealmResults<DBGroupUserItem> dbGroupUserItems = realm.where(DBGroupUserItem.class).equalTo("conversationId", conId).findAll();
            if (dbGroupUserItems != null){
                dbGroupUserItems.deleteAllFromRealm();
            }
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            emitter.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Emits the value 1 once the map is filled, which tells callers that getGroupUser now reflects
     * this conversation.
     */
    public synchronized Observable<Integer> getGroupUsers(String conId){
        return Observable.create((emitter -> {
            loadGroupUsers(conId, emitter);
        }));
    }

    /**
     * Holding the instance lock for the whole read makes lookups wait until the map has been
     * rebuilt.
     */
    private synchronized void loadGroupUsers(String conId, ObservableEmitter emitter) {
        groupUsers.clear();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<DBGroupUserItem> dbGroupUserItems = realm.where(DBGroupUserItem.class).equalTo("conversationId", conId).findAll();
            for (DBGroupUserItem dbGroupUserItem:dbGroupUserItems){
                String userBeanStr = dbGroupUserItem.getJson();
                GroupUserBean groupUserBean = GsonUtil.fromJson(userBeanStr, GroupUserBean.class);
                // If two rows share a memberId, the later one overwrites the earlier entry in the
                // map.
                groupUsers.put(Long.toString(groupUserBean.getMemberId()), groupUserBean);
            }
            emitter.onNext(1);
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            emitter.onError(e);
        }
        realm.close();
    }

    /**
     * Not synchronized. It queries Realm on the caller's thread and stores the result in count.
     */
    public long countGroupUsers(String conId){
        Realm realm = Realm.getDefaultInstance();
        count = realm.where(DBGroupUserItem.class).equalTo("conversationId", conId).count();
        realm.close();
        return count;
    }

    /**
     * Returns null for a member that has not been loaded or saved into the map.
     */
    public synchronized GroupUserBean getGroupUser(String memberId){
        return groupUsers.get(memberId);
    }

    /**
     * Writes only to Realm, synchronously. The map is not updated until the next load.
     */
    public synchronized void saveGroupUser(GroupUserBean groupUserBean, String conId){
        if (groupUserBean == null){
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(transactionRealm -> {
            saveGroupUserRecord(groupUserBean, conId, transactionRealm);
        });
        realm.close();
    }

    public static void saveGroupUserRecord(GroupUserBean groupUserBean,String conId, Realm transactionRealm){
        try {
            // The full bean is stored as JSON so that loadGroupUsers can rebuild it with
            // GsonUtil.fromJson.
            String groupUserStr = GsonUtil.toJson(groupUserBean);
            transactionRealm.insertOrUpdate(new DBGroupUserItem(groupUserBean.getId(), groupUserBean.getMemberId(), conId, groupUserStr));
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
    }

    /**
     * A null or empty list does nothing, and the map is not cleared even when clearOld is true.
     */
    public synchronized void saveGroupUsers(List<GroupUserBean> groupUsersTem, String conId, boolean clearOld){
        if (groupUsersTem != null && groupUsersTem.size() > 0){
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(transactionRealm -> {
                saveGroupUsersToRealm(clearOld, groupUsersTem, conId, transactionRealm);
            });
            realm.close();
        }
    }

    /**
     * Runs inside the transaction and under the lock taken by saveGroupUsers. Map entries are
     * added as each bean is converted, before the batch insert.
     */
    private void saveGroupUsersToRealm(boolean clearOld, List<GroupUserBean> groupUsersTem, String conId, Realm transactionRealm){
        try {
            List<DBGroupUserItem> dbGroupUserItems = new ArrayList<>();
            if (clearOld){
                groupUsers.clear();
            }
            for (GroupUserBean groupUserBean:groupUsersTem){
                groupUsers.put(Long.toString(groupUserBean.getMemberId()), groupUserBean);
                String groupUserStr = GsonUtil.toJson(groupUserBean);
                DBGroupUserItem dbGroupUserItem = new DBGroupUserItem(groupUserBean.getId(), groupUserBean.getMemberId(), conId, groupUserStr);
                dbGroupUserItems.add(dbGroupUserItem);
            }
            // Inserts or updates all rows in one call, within the enclosing transaction.
            transactionRealm.insertOrUpdate(dbGroupUserItems);
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
    }
}
