/*
 * Stores categories in Realm as DBCategoryItem rows and keeps an in-memory map from code to
 * CategoryBean for lookups. storeCategories writes a batch in one transaction, tagging each row
 * with its father code. loadCategories must be subscribed to before getCategory can return
 * anything, because it is the only code that fills the map. getCategoriesByFather reads one
 * parent's children straight from the database, and the two clear methods delete every row, one on
 * an io thread and one on the caller's thread. Each database access opens a Realm on the running
 * thread and closes it afterwards.
 */
package com.norlavan.im.db;

import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.db.item.DBCategoryItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类目数据库操作类
 */
public class DBCategoryUtils {

    //定义为静态变量
    public static DBCategoryUtils instance;

    /**
     * Filled only by loadCategoriesToMemory. It is not changed by storeCategories or the clear
     * methods, so it can differ from the database until the next load.
     */
    public Map<Integer, CategoryBean> categoryMap = new HashMap<>();

    //懒汉式单例
    public static synchronized DBCategoryUtils getInstance() {
        // 多次调用synchronized修饰的该方法获取对象，以保证多线程的并发安全
        if (instance == null) {
            instance = new DBCategoryUtils();
        }
        return instance;
    }

    /**
     * 清理数据库中的类目信息
     */
    public synchronized void clearCategoriesAsync() {
        // Returns before the deletion runs on an io thread, so rows stored in between can be
        // removed with the rest.
        Observable.create(
                // 后台线程操作数据库
                DBCategoryUtils::deleteAllCategories
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Deletes the stored categories on the calling thread, so categories saved after it returns
     * are kept.
     */
    public synchronized void clearCategories() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // A failed transaction is only logged, and the Realm is still closed because the
            // exception is caught.
            realm.executeTransaction(r -> r.where(DBCategoryItem.class).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            LogUtils.logDetailed("DBCategoryUtils", e.toString());
        }
        realm.close();
    }

    /**
     * 删除缓存的类目信息
     * @param subscribe 保存事件的观察者
     */
    public static void deleteAllCategories(ObservableEmitter subscribe) throws Throwable {
        Realm realm = Realm.getDefaultInstance();

        // 开启事务
        realm.beginTransaction();

        // Both the delete and onComplete happen inside the open transaction, which is committed
        // after the try.
        try {
            // 1.查询所有类目数据
            RealmResults<DBCategoryItem> all = realm.where(DBCategoryItem.class).findAll();
            // 2.删除查询结果
            if (all!=null){
                all.deleteAllFromRealm();
            }
            subscribe.onComplete();

        } catch (Exception e) {
            // 异常：上报并取消订阅
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscribe.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 缓存所有的类目数据到内存
     */
    public synchronized Observable<Integer> loadCategories() {
        // Nothing is read until subscription. No scheduler is set, so the query runs on the
        // subscriber's thread, once for each subscriber.
        return Observable.create(
                this:: loadCategoriesToMemory
        );
    }

    /**
     * 将类目数据库中的元素加载到内存
     */

    private void loadCategoriesToMemory(ObservableEmitter subscribe) throws Throwable {

        Realm realm = Realm.getDefaultInstance(); //数据库实例化

        try {

            //查询所有类目数据
            RealmResults<DBCategoryItem> all = realm.where(DBCategoryItem.class).findAll();

            // Cleared before refilling so that codes no longer in the database drop out of the
            // map.
            categoryMap.clear();

            for (DBCategoryItem item : all) { //循环插入
                CategoryBean categoryBean = new CategoryBean(item.getCode(), item.getValue(), item.getIconUrl(),
                        item.getTripleCategoryField(), item.getLabels());
                // Rows with the same code overwrite each other, and the last one read wins.
                categoryMap.put(categoryBean.getCode(), categoryBean);
            }

            // The 0 is only a done signal; callers read the result through getCategory.
            subscribe.onNext(0);
            subscribe.onComplete();
        } catch (Exception e) {
            //取消订阅
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscribe.onError(e);
        }
        realm.close();
    }

    /**
     * 读取内存中的类目信息
     */
    public synchronized CategoryBean getCategory(int code) {
        //当分类信息存在
        if (categoryMap.containsKey(code)) {
            // Unknown codes, and any code before loadCategories has run, give null.
            return categoryMap.get(code);
        } else {
            return null;
        }
    }

    /**
     * 存储类目数据
     */
    public void storeCategories(List<CategoryBean> categories, int fatherCode) {

            // 参数校验
            if (categories != null && categories.size()>0){
                // A null or empty list writes nothing. Otherwise the write runs on the caller's
                // thread.
                Realm realm = Realm.getDefaultInstance(); //数据库实例化
                // 统一通过事务的方式操作数据库
                realm.executeTransaction(realm1 -> saveCategories(categories,fatherCode,realm,realm1));
                realm.close();
            }
        }

    public void saveCategories(List<CategoryBean> categories, int fatherCode) {
        // Instance overload that forwards to storeCategories with the same arguments.
        storeCategories(categories, fatherCode);
    }

    public static void saveCategories(List<CategoryBean> categories, int fatherCode, Realm realm, Realm realm1) {
        try {
            List<DBCategoryItem> arrayList = new ArrayList<>();
            // Every bean becomes one row carrying the given fatherCode, so a batch always belongs
            // to a single parent.
            for (int i = 0; i < categories.size(); i++) {
                CategoryBean categoryBean = categories.get(i);
                DBCategoryItem dbCategoryItem = new DBCategoryItem(
                        categoryBean.getCode(),
                        fatherCode,
                        categoryBean.getValue(),
                        categoryBean.getIconUrl(),
                        categoryBean.getTripleCategoryField(),
                        categoryBean.getLabels());
                arrayList.add(dbCategoryItem);
            }
            // The whole list goes in one call. Exceptions are only logged, so executeTransaction
            // sees a normal return and commits.
            realm.insertOrUpdate(arrayList);
        } catch (Exception e) {
            // 异常：上报
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
    }

    /**
     * 根据父类目编码查询子类目
     */
    public synchronized Observable<List<CategoryBean>> getCategoriesByFather(int fatherCode) {
        // Deferred like loadCategories: the query runs on the subscriber's thread each time it is
        // subscribed.
        return Observable.create(
                // ObservableEmitter 发射数据和通知
                subscribe -> queryCategoriesByFather(fatherCode, subscribe)
        );
    }
    public static void queryCategoriesByFather(int fatherCode, ObservableEmitter subscribe) throws Throwable {
        Realm realm = Realm.getDefaultInstance(); //数据库实例化
        try {
            List<CategoryBean> categoryList = new ArrayList<>();
            // 1.查询数据
            RealmResults<DBCategoryItem> all = realm.where(DBCategoryItem.class)
                    .equalTo("fatherCode", fatherCode)
                    .findAll();
            for (DBCategoryItem zone : all) {
                CategoryBean categoryBean = new CategoryBean(zone.getCode(), zone.getValue(), zone.getIconUrl()
                        , zone.getTripleCategoryField(), zone.getLabels());
                // 特殊处理：指定用户不显示编码为11的类目
                if ("100000000000000001".equals(String.valueOf(TokenUtils.getInstance().getMemberId())) && zone.getCode() == 11) {
                    continue;
                }
                categoryList.add(categoryBean); //添加类目数据到Bean
            }
            // Emits the list even when it is empty, for a parent with no children.
            subscribe.onNext(categoryList);
            subscribe.onComplete();
        } catch (Exception e) {
            // 异常：上报并取消订阅
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscribe.onError(e);
        }
        realm.close();

    }
}
