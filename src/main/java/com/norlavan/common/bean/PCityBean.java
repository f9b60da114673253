/*
 * Holds a named place with a string code and a list of ChildrenDTO entries.
 */
package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.List;

public class PCityBean implements Serializable {
    private List<ChildrenDTO> children;
    private String code;
    private String name;

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    /**
     * Parses the stored string on each call, so "0110" gives 110, while a null, empty, non-numeric
     * or out-of-int-range code throws NumberFormatException.
     */
    public int getCode() {
        return Integer.valueOf(code);
    }

    public String getName() {
        return name;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
