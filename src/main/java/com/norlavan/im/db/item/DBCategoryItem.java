/*
 * Realm-stored category record with id as primary key, so at most one row exists per id. Values go
 * in through the constructor or the setters. They come back out two ways: through category-style
 * getters that rename the fields, and through realmGet$ accessors that return the fields directly.
 */
package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface;

public class DBCategoryItem extends RealmObject implements com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface {

    @PrimaryKey
    public int id;

    /**
     * Stored but exposed only through realmGet$fatherCode; no category-style getter returns it.
     */
    public int fatherCode;

    public String name;

    public String iconUrl;

    public String remark;

    public String extra;

    /**
     * No-argument constructor, which Realm needs to build instances when it reads rows.
     */
    public DBCategoryItem() {
    }

    /**
     * Assigns through the setters; argument order is id, fatherCode, then the strings name,
     * iconUrl, remark and extra.
     */
    public DBCategoryItem(int id, int fatherCode, String name, String iconUrl, String remark, String extra) {
        setId(id);
        setFatherCode(fatherCode);
        setName(name);
        setIconUrl(iconUrl);
        setRemark(remark);
        setExtra(extra);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFatherCode(int fatherCode) {
        this.fatherCode = fatherCode;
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
     * CategoryBean's names for the stored fields: code is id, value is name, tripleCategoryField is
     * remark and labels is extra.
     */
    public int getCode() {
        return this.id;
    }

    public String getValue() {
        return this.name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getTripleCategoryField() {
        return this.remark;
    }

    public String getLabels() {
        return this.extra;
    }


    /**
     * Proxy-interface accessors, one per stored field, each returning the field directly.
     */
    @Override
    public String realmGet$extra() {
        return this.extra;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$fatherCode() {
        return this.fatherCode;
    }

    @Override
    public String realmGet$iconUrl() {
        return this.iconUrl;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$remark() {
        return this.remark;
    }
}
