/*
 * Immutable entry of the permission statement. The constructor sets the icon resource, title and
 * subtitle, and only getters follow, so one object describes one permission row.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Permission explained in the permission statement: icon, name and purpose.
 */
public class PermissionStatementBean implements Serializable {

    /**
     * An Android resource id used for the row's icon.
     */
    private int resId;
    private String title;
    private String subTitle;

    public PermissionStatementBean(int resId, String title, String subTitle) {
        this.resId = resId;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
