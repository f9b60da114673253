/*
 * Pairs a title with a list of strings. setData and the two-argument constructor keep the caller's
 * list reference rather than a copy, so later changes to that list show through getData.
 */
package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.List;

public class ShopTypeBean implements Serializable {
    private String  title;
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ShopTypeBean(String title, List<String> data) {
        this.title = title;
        this.data = data;
    }

    public ShopTypeBean() {
    }
}
