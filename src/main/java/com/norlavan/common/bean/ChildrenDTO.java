/*
 * Holds a code kept as a string but read back as an int, a name and a public is_hot flag.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class ChildrenDTO implements Serializable {

    private String code;
    private String name;
    public int is_hot;

    public int getCode() {
        // Integer.valueOf parses the stored string on every call, so "12" yields 12, while null or
        // non-numeric text throws NumberFormatException.
        return Integer.valueOf(code);
    }

    public int getIs_hot() {
        return is_hot;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setName(String name) {
        this.name = name;
    }
}
