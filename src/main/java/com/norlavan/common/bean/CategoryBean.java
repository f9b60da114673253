/*
 * Pairs an integer code with a text value, optionally adding an icon URL, a tripleCategoryField
 * string and a labels string. The three constructors fill progressively more fields, and any field
 * not passed stays 0 or null until its setter is called.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    /**
     * Leaves code at 0 and every string null, so all values must come through the setters.
     */
    public CategoryBean() {
    }

    @Override
    public String toString() {
        // labels is left out of this text, so two instances that differ only in labels print
        // identically.
        return "CategoryBean{" +
                "code=" + code +
                ", value='" + value + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", tripleCategoryField='" + tripleCategoryField + '\'' +
                '}';
    }

    /**
     * Sets only code and value, leaving iconUrl, tripleCategoryField and labels null.
     */
    public CategoryBean(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public CategoryBean(int code, String value, String iconUrl, String tripleCategoryField, String labels) {
        this.code = code;
        this.value = value;
        this.iconUrl = iconUrl;
        this.tripleCategoryField = tripleCategoryField;
        this.labels = labels;
    }

    private int code;
    private String value;
    private String iconUrl;
    private String tripleCategoryField;

    private String labels;

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTripleCategoryField() {
        return tripleCategoryField;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTripleCategoryField(String tripleCategoryField) {
        this.tripleCategoryField = tripleCategoryField;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
