package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface;

/**
 * Realm row for a category; id is the primary key, so writing an item with an existing id updates
 * that row instead of adding one.
 */
public class DBCategoryItem extends RealmObject implements com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface {

    @PrimaryKey
    public int id;

    public int type;

    public String name;

    public String iconUrl;

    public String remark;

    public String extra;

    public DBCategoryItem() {
    }

    /**
     * Goes through the setters so the same assignment path is used whether or not the object is
     * managed.
     */
    public DBCategoryItem(int id, int type, String name, String iconUrl, String remark, String extra) {
        setId(id);
        setType(type);
        setName(name);
        setIconUrl(iconUrl);
        setRemark(remark);
        setExtra(extra);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * These overrides satisfy the generated proxy interface and return the backing fields;
     * changing a field name requires the matching accessor to follow.
     */
    @Override
    public String e() {
        return this.extra;
    }

    @Override
    public String i() {
        return this.name;
    }

    @Override
    public int j() {
        return this.type;
    }

    @Override
    public String o() {
        return this.iconUrl;
    }

    @Override
    public int p() {
        return this.id;
    }

    @Override
    public String t() {
        return this.remark;
    }
}
