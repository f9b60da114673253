package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface;

/**
 * Keyed by userId alone, so one user in two groups keeps only the last written row and its
 * groupId.
 */
public class DBGroupUserItem extends RealmObject implements com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface {

    @PrimaryKey
    public long userId;
    public String avatar;
    public String nickname;
    public long groupId;

    public DBGroupUserItem(){}

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Note the order userId, groupId, nickname, avatar, which differs from the field declaration
     * order.
     */
    public DBGroupUserItem(long userId, long groupId, String nickname, String avatar) {
        setUserId(userId);
        setGroupId(groupId);
        setNickname(nickname);
        setAvatar(avatar);
    }

    /**
     * Proxy accessors map a to avatar, b to nickname, h to groupId and n to userId.
     */
    @Override
    public String a() {
        return this.avatar;
    }

    @Override
    public String b() {
        return this.nickname;
    }

    @Override
    public long h() {
        return this.groupId;
    }

    @Override
    public long n() {
        return this.userId;
    }
}
