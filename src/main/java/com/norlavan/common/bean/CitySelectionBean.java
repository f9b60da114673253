/*
 * Forms a tree of code-and-name nodes, each with a selection flag and its own list of child nodes
 * of the same type.
 */
package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CitySelectionBean implements Serializable {

    private String code;
    private String name;
    private boolean isSelect;
    private List<CitySelectionBean> children;

    public List<CitySelectionBean> getChildren() {
        // A null children list is replaced by a fresh empty ArrayList on each call; items added to
        // that returned list are not kept, so attach children through setChildren.
        return children==null?new ArrayList<>():children;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChildren(List<CitySelectionBean> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
