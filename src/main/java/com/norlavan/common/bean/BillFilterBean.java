package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Filter of the bill list: type is the request parameter it sets ("type" or "detailType")
 * and id its value; id 0 means no filter.
 */
public class BillFilterBean implements Serializable {

    private int id;
    private String type;
    private String title;
    private boolean select;

    public BillFilterBean(int id, String type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
