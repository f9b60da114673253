/*
 * Keeps one last-update time per conversation id in Realm. getUpdateTimeObservable reads the value
 * lazily when it is subscribed. saveUpdateTime and setUpdateTime write on the caller's own thread
 * inside a Realm transaction.
 */
package com.norlavan.im.db;

import android.text.TextUtils;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.db.item.DBGroupUpdataItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.realm.Realm;

public class DBGroupUpdataUtils {
    public static DBGroupUpdataUtils instance;

    public static synchronized DBGroupUpdataUtils getInstance(){
        if (instance == null){
            instance = new DBGroupUpdataUtils();
        }

        return instance;
    }

    public synchronized Observable<Long> getUpdateTimeObservable(String conId){
        return Observable.create(emitter -> {
            queryUpdateTime(conId, emitter);
        });
    }

    public static void queryUpdateTime(String conId, ObservableEmitter emitter){
        Realm realm = Realm.getDefaultInstance();
        try {
            DBGroupUpdataItem dbGroupUpdataItem = realm.where(DBGroupUpdataItem.class).equalTo("conId", conId).findFirst();
            // Zero is the default for a conversation that has no saved row, so an unknown conId
            // emits 0.
            Long updateTime = 0l;
            if (dbGroupUpdataItem != null){
                updateTime = dbGroupUpdataItem.getUpdateTime();
            }
            emitter.onNext(updateTime);
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBGroupUpdataUtils", e.toString());
            emitter.onError(e);
        }
        realm.close();
    }

    public synchronized void saveUpdateTime(final String conId, final long updateTime){
        // A null or empty conId is skipped, so no row is written.
        if (!TextUtils.isEmpty(conId)){
            Realm realm = Realm.getDefaultInstance();
            // executeTransaction commits after the lambda returns. writeUpdateTime catches its own
            // exceptions, so the transaction still commits when the insert fails.
            realm.executeTransaction(realmTransaction -> {
                writeUpdateTime(conId, updateTime, realmTransaction);
            });
            realm.close();
        }
    }

    /**
     * Delegates to saveUpdateTime, with the same empty-id check and synchronous write.
     */
    public void setUpdateTime(String conId, long updateTime) {
        saveUpdateTime(conId, updateTime);
    }

    public static void writeUpdateTime(String conId, long updateTime, Realm realmTransaction){
        try {
            realmTransaction.insertOrUpdate(new DBGroupUpdataItem(conId, updateTime));
        } catch (Exception e) {
            LogUtils.logDetailed("DBGroupUpdataUtils", e.toString());
        }
    }

}
