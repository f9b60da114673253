package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface;

/**
 * 存储用户所在的群组信息
 */
public class DBGroupUpdataItem extends RealmObject implements com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface {

    /**
     * Keyed by groupId, so each group keeps a single updateTime that is overwritten on each save.
     */
    @PrimaryKey
    public String groupId;

    public long updateTime;

    public DBGroupUpdataItem() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * updateTime is a plain long; zero is stored as-is and carries no special meaning here.
     */
    public DBGroupUpdataItem(String groupId, long updateTime) {
        setGroupId(groupId);
        setUpdateTime(updateTime);
    }

    @Override
    public String d() {
        return this.groupId;
    }

    @Override
    public long w() {
        return this.updateTime;
    }
}
