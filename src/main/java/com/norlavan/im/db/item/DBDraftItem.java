package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBDraftItemRealmProxyInterface;

/**
 * Draft row keyed by conversationId, so each conversation holds at most one draft and saving again
 * overwrites it.
 */
public class DBDraftItem extends RealmObject implements com_norlavan_im_db_item_DBDraftItemRealmProxyInterface {

    @PrimaryKey
    public String conversationId;

    public String userId;
    public String content;
    public String title;
    public long updateTime;
    public String extra;

    public DBDraftItem() {
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Parameter order matters since four of the six are Strings and a misplaced argument compiles
     * without error.
     */
    public DBDraftItem(String conversationId,
                       String userId,
                       String content,
                       String title,
                       long updateTime,
                       String extra) {

        setConversationId(conversationId);
        setUserId(userId);
        setContent(content);
        setTitle(title);
        setUpdateTime(updateTime);
        setExtra(extra);
    }

    /**
     * Proxy accessors map c to updateTime, d to extra, g to title, s to conversationId, u to
     * userId and x to content.
     */
    @Override
    public long c() {
        return this.updateTime;
    }

    @Override
    public String d() {
        return this.extra;
    }

    @Override
    public String g() {
        return this.title;
    }

    @Override
    public String s() {
        return this.conversationId;
    }

    @Override
    public String u() {
        return this.userId;
    }

    @Override
    public String x() {
        return this.content;
    }
}
