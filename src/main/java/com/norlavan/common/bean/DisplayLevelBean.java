/*
 * Holds a title and subtitle for a selectable entry, together with a selection flag and a stored
 * position index.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class DisplayLevelBean implements Serializable {
    private String title;
    private String subtitle;
    private boolean isSelect;
    /**
     * Filled only through setPosation; neither constructor sets it, so it stays 0 until a caller
     * assigns it.
     */
    private int posation;

    /**
     * Leaves isSelect false and posation 0.
     */
    public DisplayLevelBean(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public DisplayLevelBean(String title, String subtitle, boolean isSelect) {
        this.title = title;
        this.subtitle = subtitle;
        this.isSelect = isSelect;
    }

    public int getPosation() {
        return posation;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPosation(int posation) {
        this.posation = posation;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
