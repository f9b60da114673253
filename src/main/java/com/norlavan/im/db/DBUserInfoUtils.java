/*
 * Keeps the friend list in two places: in Realm, as UserInfoItem rows holding a friend id and the
 * friend's Gson JSON in the nickname column, and in the in-memory friendCache keyed by friend id.
 * Save paths compute each friend's nameIndex from the note, or from the nickname when the note is
 * empty, then serialise the bean, write it and update the cache together. getFriend,
 * isNormalFriend and getSortedFriends read the cache only, so they see nothing until
 * loadFriendsAsync, saveFriends, saveFriend or queryFriend has filled it. queryFriend falls back
 * to Realm on a cache miss.
 */
package com.norlavan.im.db;

import android.text.TextUtils;

import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.db.item.UserInfoItem;
import com.norlavan.im.utils.PinyinsUtils;
import com.github.promeg.pinyinhelper.Pinyin;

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

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 好友信息工具类
 */
public class DBUserInfoUtils {
    public static DBUserInfoUtils instance;
    //好友列表缓存
    public Map<Long, FriendBean> friendCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * 保存好友信息到数据库
     */
    private void saveFriendToRealm(FriendBean friend, Realm realm) {
        // Runs inside the caller's executeTransaction. Exceptions are logged and swallowed, so the
        // transaction still commits, and a failure before the put leaves the cache unchanged.
        try {
            String nameIndex = toIndexLetter(TextUtils.isEmpty(friend.getFriendNote()) ? friend.getNickname() : friend.getFriendNote());
            friend.setNameIndex(nameIndex);
            String jsonString = GsonUtil.toJson(friend);
            UserInfoItem userInfoItem = new UserInfoItem(friend.getFriendId(), jsonString);
            realm.insertOrUpdate(userInfoItem);
            friendCache.put(friend.getFriendId(), friend);
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
    }
    /**
     * 更新好友删除状态
     */
    private void updateFriendDelFlag(long friend, int delFlag, ObservableEmitter<Object> subscriber) throws Throwable {
        // Rewrites the stored JSON with the new delete flag and mirrors the bean into the cache.
        // If no row exists, the friend is dropped from the cache instead.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            UserInfoItem item = realm.where(UserInfoItem.class).equalTo("friendId", friend)
                    .findFirst();
            if (item != null) {
                // 取出对象里的好友信息
                FriendBean member = GsonUtil.fromJson(item.getNickname(), FriendBean.class);
                member.setFriendDelFlag(delFlag);
                friendCache.put(friend, member);
                item.setNickname(GsonUtil.toJson(member));
                realm.insertOrUpdate(item);
            } else {
                friendCache.remove(friend);
            }
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Tests only the first character for an ASCII letter; an empty string throws from charAt.
     */
    public static boolean isLetter(String str) {
        char c = str.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return true;
        } else return c >= 'a' && c <= 'z';
    }

    public static synchronized DBUserInfoUtils getInstance() {
        if (instance == null) {
            instance = new DBUserInfoUtils();
        }
        return instance;
    }
    /**
     * 清空好友信息表
     */
    public static void deleteAllUserInfo(Realm r) {
        try {
            RealmResults<UserInfoItem> items = r.where(UserInfoItem.class)
                    .findAll();
            if (items != null) {
                items.deleteAllFromRealm();
            }
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
    }

    /**
     * 删除联系人
     */
    private void deleteFriend(long friend, ObservableEmitter<Object> subscriber) throws Throwable {
        friendCache.remove(friend);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            UserInfoItem member = realm.where(UserInfoItem.class).equalTo("friendId", friend)
                    .findFirst();
            if (member != null) {
                member.deleteFromRealm();
            }
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscriber.onError(e);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Orders ascending by PinyinsUtils.getIndexOrder of each nameIndex; equal orders compare as 0.
     */
    public static int compareByNameIndex(FriendBean o1, FriendBean o2) {
        int lhsFirstLetter = PinyinsUtils.getIndexOrder(o1.getNameIndex());
        int rhsFirstLetter = PinyinsUtils.getIndexOrder(o2.getNameIndex());
        int diff = lhsFirstLetter - rhsFirstLetter;
        return diff;
    }
    /**
     * 加载所有好友
     */
    private void loadAllFriends(ObservableEmitter<List<FriendBean>> subscriber) throws Throwable {
        // Rebuilds the cache from every stored row. Each starred friend appears twice in the
        // emitted list: once normally and once as a copy whose nameIndex is the starred heading.
        // Star copies are inserted at the front, and Collections.sort is stable, so they stay
        // ahead of entries with an equal index order.
        Realm realm = Realm.getDefaultInstance();
        try {
            //清空原来的缓存
            friendCache.clear();
            List<FriendBean> friendList = new ArrayList<>();
            List<FriendBean> starList = new ArrayList<>();

            RealmResults<UserInfoItem> members = realm.where(UserInfoItem.class).findAll();
            for (UserInfoItem item : members) {
                FriendBean friend = GsonUtil.fromJson(item.getNickname(), FriendBean.class);
                friendList.add(friend);
                friendCache.put(friend.getFriendId(), friend);
                if (friend.getStar() == 1) {
                    // Parsed again rather than reused, so changing this copy's nameIndex leaves
                    // the normal entry and the cached bean untouched.
                    FriendBean star = GsonUtil.fromJson(item.getNickname(), FriendBean.class);
                    star.setNameIndex("标星朋友");
                    starList.add(star);
                }
            }
            friendList.addAll(0, starList);
            Collections.sort(friendList, (lhs, rhs) -> compareByNameIndex(lhs, rhs));
            subscriber.onNext(friendList);
            subscriber.onComplete();
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
            subscriber.onError(e);
        }
        realm.close();
    }

    public static int compareByNameIndexOrder(FriendBean o1, FriendBean o2) {
        int lhsFirstLetter = PinyinsUtils.getIndexOrder(o1.getNameIndex());
        int rhsFirstLetter = PinyinsUtils.getIndexOrder(o2.getNameIndex());
        return lhsFirstLetter - rhsFirstLetter;
    }
    /**
     * 保存好友信息到数据库
     */
    private void saveFriendList(List<FriendBean> list, Realm realm) {
        // Clears the cache and refills it with the given list only. Stored rows for friends
        // missing from the list stay in Realm but are not cached until the next full load.
        List<UserInfoItem> members = new ArrayList<>();
        //清空原来的缓存
        friendCache.clear();
        for (FriendBean friend : list) {
            String nameIndex = toIndexLetter(TextUtils.isEmpty(friend.getFriendNote()) ? friend.getNickname() : friend.getFriendNote());
            friend.setNameIndex(nameIndex);
            friendCache.put(friend.getFriendId(), friend);
            String jsonString = GsonUtil.toJson(friend);
            UserInfoItem userInfoItem = new UserInfoItem(friend.getFriendId(), jsonString);
            members.add(userInfoItem);
        }
        realm.insertOrUpdate(members);
    }
    public void updateFriendDelFlagAsync(long friendId, int delFlag) {
        // Returns without writing when the friend is not cached, so a friend present only in Realm
        // is not updated.
        FriendBean friend = getFriend(friendId);
        if (friend == null) {
            return;
        }

        Observable<Object> observable = Observable.create(emitter -> updateFriendDelFlag(friendId, delFlag, emitter));
        observable.subscribeOn(Schedulers.io()).subscribe();
    }
    /**
     * 移除所有好友信息
     */
    public synchronized void clearAll() {
        // Clears the cache first, then deletes every UserInfoItem in one transaction on the
        // calling thread.
        friendCache.clear();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> deleteAllUserInfo(r));
        realm.close();
    }

    public void deleteFriendAsync(long friendId) {
        if (friendId <= 0) {
            return;
        }
        Observable<Object> observable = Observable.create(emitter -> deleteFriend(friendId, emitter));
        observable.subscribeOn(Schedulers.io()).subscribe();
    }

    public FriendBean getFriend(long id) {
        return friendCache.get(id);
    }

    /**
     * The cached friend, else the stored one (then cached); null when neither has it.
     */
    public synchronized FriendBean queryFriend(long id) {
        FriendBean friend = friendCache.get(id);
        if (friend != null) {
            return friend;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoItem item = realm.where(UserInfoItem.class).equalTo("friendId", id).findFirst();
            if (item != null) {
                friend = GsonUtil.fromJson(item.getNickname(), FriendBean.class);
                friendCache.put(id, friend);
            }
        } catch (Exception e) {
            LogUtils.logDetailed("DBUserInfoUtils", e.toString());
        }
        realm.close();
        return friend;
    }

    public List<FriendBean> getFriends() {
        return getSortedFriends();
    }

    public void updateFriend(FriendBean friend) {
        saveFriend(friend);
    }

    public void deleteFriend(long friendId) {
        // The cache entry is removed at once on the calling thread, so getFriend returns null
        // before the background delete has run.
        friendCache.remove(friendId);
        deleteFriendAsync(friendId);
    }

    public void updateFriendDelFlag(long friendId, int delFlag) {
        updateFriendDelFlagAsync(friendId, delFlag);
    }

    public Observable<List<FriendBean>> loadFriendsAsync() {
        return Observable.create(subscriber -> loadAllFriends(subscriber));
    }

    /**
     * Returns a sorted copy of the cached beans. The starred duplicates built by loadAllFriends
     * are absent because only the plain beans are cached.
     */
    public synchronized List<FriendBean> getSortedFriends() {
        List<FriendBean> list = new ArrayList<>(friendCache.size());
        list.addAll(friendCache.values());
        Collections.sort(list, (lhs, rhs) -> compareByNameIndexOrder(lhs, rhs));
        return list;
    }

    public int getFriendCount() {
        return friendCache.size();
    }

    /**
     * The emptiness test trims, but the first character comes from the untrimmed string, so " bob"
     * yields "#". Pinyin.toPinyin converts that character, and its upper-cased first letter is
     * kept only when it is A to Z, otherwise "#". For example, "alice" gives "A" and "3x" gives
     * "#".
     */
    public final String toIndexLetter(String str) {
        if (TextUtils.isEmpty(str.trim())) {
            str = "#";
        }
        int firstLetter = str.charAt(0);
        String pinyin = Pinyin.toPinyin((char) firstLetter).toUpperCase();
        if (!isLetter(pinyin)) {
            pinyin = "#";
        }

        return pinyin.substring(0, 1);
    }
    /**
     * 保存单个好友信息
     */
    public void saveFriend(FriendBean friend) {
        // Null is ignored; the write and the cache update run synchronously on the calling thread
        // in one transaction.
        if (friend == null) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> saveFriendToRealm(friend, r));
        realm.close();
    }
    /**
     * 保存好友信息到数据库
     */
    public void saveFriends(List<FriendBean> list) {
        // Null or empty lists return before the cache is cleared, so the old cache and rows stay
        // in place.
        if (list == null || list.size() <= 0) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> saveFriendList(list, r));
        realm.close();
    }
    /**
     * True only when the friend is cached and its delete flag is 0; uncached ids give false even
     * when stored in Realm.
     */
    public boolean isNormalFriend(long id) {
        boolean isFriend = false;
        if (friendCache.containsKey(id)) {
            FriendBean friend = friendCache.get(id);
            if (friend == null) {
                return false;
            }
            isFriend = friend.getFriendDelFlag() == 0;
        }
        return isFriend;
    }


}
