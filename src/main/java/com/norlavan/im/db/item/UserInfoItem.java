package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_UserInfoItemRealmProxyInterface;

/**
 * Cached friend per friendId; nickname holds the whole FriendBean as JSON, and a later save
 * replaces the earlier one.
 */
public class UserInfoItem extends RealmObject implements com_norlavan_im_db_item_UserInfoItemRealmProxyInterface {

    @PrimaryKey
    public long friendId;

    public String nickname;

    public UserInfoItem(){
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public UserInfoItem(long friendId, String nickname) {
        setFriendId(friendId);
        setNickname(nickname);
    }

    /**
     * Proxy accessors, one per stored field.
     */
    @Override
    public String realmGet$nickname() {
        return this.nickname;
    }

    @Override
    public long realmGet$friendId() {
        return this.friendId;
    }
}
