/*
 * Stores, deletes and reads draft records in Realm's default database and exposes the results
 * through RxJava Observables. saveDraft and deleteDraft start their own work on a Schedulers.io()
 * thread and do not report back. getDraft and getAllDrafts return Observables that query only when
 * subscribed, on whatever thread the subscriber chooses. Each worker method opens its own Realm
 * instance and closes it before returning. Rows are copied into plain DraftBean objects so nothing
 * handed to the caller depends on a closed Realm.
 */
package com.norlavan.im.db;

import com.norlavan.common.bean.DraftBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.db.item.DBDraftItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DBDraftUtlis {
    /**
     * Created lazily by getInstance.
     */
    public static DBDraftUtlis instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DBDraftUtlis getInstance() {
        if (instance == null) {
            instance = new DBDraftUtlis();
        }
        return instance;
    }

    /**
     * A null item is ignored. The write runs on a Schedulers.io() thread, so this call returns
     * before the draft is stored.
     */
    public void saveDraft(DBDraftItem dbDraftItem) {
        if (dbDraftItem == null) {
            return;
        }
        // The Observable emits no items, and subscribing without an observer only triggers the
        // write.
        Observable.create((emitter) -> {
            writeDraft(dbDraftItem, emitter);
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    /**
     * The commit comes after the try/catch, so it runs whether or not insertOrUpdate threw.
     */
    public static void writeDraft(DBDraftItem dbDraftItem, ObservableEmitter emitter) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            // Adds the draft, or overwrites the row that has the same primary key.
            realm.insertOrUpdate(dbDraftItem);
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBDraftUtlis", e.toString());
            emitter.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * A draftId that matches nothing still completes normally, because removeDraft skips the
     * delete when no row is found.
     */
    public void deleteDraft(String draftId) {
        Observable.create((emitter) -> {
            removeDraft(draftId, emitter);
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    public static void removeDraft(String draftId, ObservableEmitter emitter) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            DBDraftItem dbDraftItem = realm.where(DBDraftItem.class).equalTo("draftId", draftId).findFirst();
            if (dbDraftItem != null) {
                dbDraftItem.deleteFromRealm();
            }
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBDraftUtlis", e.toString());
            emitter.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Nothing is queried until the Observable is subscribed. The synchronized keyword guards only
     * the creation of the Observable, not the query itself.
     */
    public synchronized Observable<DraftBean> getDraft(String draftId) {
        return Observable.create((emitter) -> {
            emitDraft(draftId, emitter);
        });
    }

    public static void emitDraft(String draftId, ObservableEmitter emitter) {
        Realm realm = Realm.getDefaultInstance();
        try {
            DBDraftItem dbDraftItem = realm.where(DBDraftItem.class).equalTo("draftId", draftId).findFirst();
            // A missing draft is signalled as an error. The later onComplete call has no effect
            // once an error has been signalled.
            if (dbDraftItem == null) {
                emitter.onError(new Exception("没有查询到数据"));
            } else {
                // The fields are copied out while the Realm is still open, because the managed row
                // cannot be read after realm.close.
                DraftBean draftBean = new DraftBean(dbDraftItem.getDraftId(), dbDraftItem.getTitle(), dbDraftItem.getContent(), dbDraftItem.getPicUrl(), dbDraftItem.getTimestamp(), dbDraftItem.getConId());
                emitter.onNext(draftBean);
            }
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBDraftUtlis", e.toString());
            emitter.onError(e);
        }
        realm.close();
    }

    public synchronized Observable<List<DraftBean>> getAllDrafts() {
        return Observable.create(emitter -> {
            emitAllDrafts(emitter);
        });
    }

    public static void emitAllDrafts(ObservableEmitter emitter) {
        Realm realm = Realm.getDefaultInstance();
        try {
            List<DraftBean> drafts = new ArrayList<>();
            // Sorting by timestamp in descending order puts the newest draft first. An empty table
            // emits an empty list rather than an error.
            RealmResults<DBDraftItem> results = realm.where(DBDraftItem.class).sort("timestamp", Sort.DESCENDING).findAll();
            for (DBDraftItem dbDraftItem:results) {
                drafts.add(new DraftBean(dbDraftItem.getDraftId(), dbDraftItem.getTitle(), dbDraftItem.getContent(), dbDraftItem.getPicUrl(), dbDraftItem.getTimestamp(), dbDraftItem.getConId()));
            }
            emitter.onNext(drafts);
            emitter.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBDraftUtlis", e.toString());
            emitter.onError(e);
        }
        realm.close();
    }
}
