package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBMessageItemRealmProxyInterface;

/**
 * Message row keyed by messageId; saving a message with the same id replaces the earlier one.
 */
public class DBMessageItem extends RealmObject implements com_norlavan_im_db_item_DBMessageItemRealmProxyInterface {

    @PrimaryKey
    public String messageId;
    public int msgType;
    public String senderId;

    public String content;

    public long sendTime;

    public String extra;

    public int status;

    /**
     * No-argument constructor only, so callers fill fields through the setters.
     */
    public DBMessageItem(){
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }



    /**
     * Proxy accessors map a to content, b to senderId, c to sendTime, f to status, k to msgType, v
     * to extra and y to messageId.
     */
    @Override
    public String a() {
        return this.content;
    }

    @Override
    public String b() {
        return this.senderId;
    }

    @Override
    public long c() {
        return this.sendTime;
    }

    @Override
    public int f() {
        return this.status;
    }

    @Override
    public int k() {
        return this.msgType;
    }

    @Override
    public String v() {
        return this.extra;
    }


    @Override
    public String y() {
        return this.messageId;
    }
}
