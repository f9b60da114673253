/*
 * Holder of one organization contact in a pick list. Member id, account nickname, name inside the
 * organization, icon and position are read-only, and select is the only field a caller can change.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Contact of an organization; select marks it in the multiple choice.
 */
public class OrganizationContactBean implements Serializable {

    private long memberId;
    private String nickname;
    private String name;//name in the organization
    private String icon;
    private String position;
    /**
     * Starts false on every new object; setSelect is the only way to flip it.
     */
    private boolean select;

    public long getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
