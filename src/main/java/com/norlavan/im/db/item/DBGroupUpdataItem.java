/*
 * Realm record pairing a group's conversation id with a last-update time; the two-argument
 * constructor sets both, and getUpdateTime reads the time back.
 */
package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface;

/**
 * 存储用户所在的群组信息
 */
public class DBGroupUpdataItem extends RealmObject implements com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface {

    /**
     * Keyed by conId, so each group keeps a single updateTime that is overwritten on each save.
     */
    @PrimaryKey
    public String conId;

    /**
     * Zero until set, because the no-argument constructor Realm uses leaves it unassigned.
     */
    public long updateTime;

    public DBGroupUpdataItem() {
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public DBGroupUpdataItem(String conId, long updateTime) {
        setConId(conId);
        setUpdateTime(updateTime);
    }

    @Override
    public String realmGet$conId() {
        return this.conId;
    }

    @Override
    public long realmGet$updateTime() {
        return this.updateTime;
    }
}
