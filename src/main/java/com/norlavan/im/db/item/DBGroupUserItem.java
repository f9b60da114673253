package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface;

/**
 * One group member row keyed by userId (the member record's id); conversationId is the group's
 * conversation, groupId the member's id and avatar the whole GroupUserBean as JSON (getJson).
 */
public class DBGroupUserItem extends RealmObject implements com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface {

    @PrimaryKey
    public long userId;
    public String avatar;
    public String conversationId;
    public long groupId;

    public DBGroupUserItem(){}

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJson() {
        return this.avatar;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Note the order userId, groupId, conversationId, avatar, which differs from the field
     * declaration order.
     */
    public DBGroupUserItem(long userId, long groupId, String conversationId, String avatar) {
        setUserId(userId);
        setGroupId(groupId);
        setConversationId(conversationId);
        setAvatar(avatar);
    }

    /**
     * Proxy accessors, one per stored field.
     */
    @Override
    public String realmGet$avatar() {
        return this.avatar;
    }

    @Override
    public String realmGet$conversationId() {
        return this.conversationId;
    }

    @Override
    public long realmGet$groupId() {
        return this.groupId;
    }

    @Override
    public long realmGet$userId() {
        return this.userId;
    }
}
