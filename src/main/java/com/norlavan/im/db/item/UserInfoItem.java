package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_UserInfoItemRealmProxyInterface;

/**
 * Cached nickname per user, keyed by userId, so a later save replaces the earlier name.
 */
public class UserInfoItem extends RealmObject implements com_norlavan_im_db_item_UserInfoItemRealmProxyInterface {

    @PrimaryKey
    public long userId;

    public String nickname;

    public UserInfoItem(){
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserInfoItem(long userId, String nickname) {
        setUserId(userId);
        setNickname(nickname);
    }

    /**
     * Proxy accessors map a to nickname and l to userId.
     */
    @Override
    public String a() {
        return this.nickname;
    }

    @Override
    public long l() {
        return this.userId;
    }
}
