/*
 * Realm record for a saved draft: title, text content, picture URL, a timestamp and the
 * conversation id it belongs to. Callers fill it through the six-argument constructor or the
 * setters and read it back through the plain getters. The realmGet$ methods expose the same six
 * fields to the proxy interface.
 */
package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBDraftItemRealmProxyInterface;

/**
 * Draft row keyed by draftId, so each draft is stored once and saving it again overwrites it;
 * conId is the group the draft is written for.
 */
public class DBDraftItem extends RealmObject implements com_norlavan_im_db_item_DBDraftItemRealmProxyInterface {

    @PrimaryKey
    public String draftId;

    public String title;
    public String content;
    public String picUrl;
    /**
     * Stays 0 when the no-argument constructor is used and setTimestamp is never called.
     */
    public long timestamp;
    public String conId;

    /**
     * Constructor Realm needs; every string starts null until its setter runs.
     */
    public DBDraftItem() {
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getConId() {
        return this.conId;
    }

    /**
     * Four of the arguments are Strings in a fixed order, so swapping title, content, picUrl or
     * conId still compiles but stores values in the wrong fields.
     */
    public DBDraftItem(String draftId,
                       String title,
                       String content,
                       String picUrl,
                       long timestamp,
                       String conId) {

        setDraftId(draftId);
        setTitle(title);
        setContent(content);
        setPicUrl(picUrl);
        setTimestamp(timestamp);
        setConId(conId);
    }

    /**
     * Proxy accessors, one per stored field.
     */
    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public String realmGet$conId() {
        return this.conId;
    }

    @Override
    public String realmGet$picUrl() {
        return this.picUrl;
    }

    @Override
    public String realmGet$draftId() {
        return this.draftId;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$content() {
        return this.content;
    }
}
