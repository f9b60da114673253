/*
 * Pairs a title with a selection flag. The only constructor sets title and leaves isSelect false.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class LabelBean implements Serializable {
    public String title;//标题
    public boolean isSelect;//是否选择

    public LabelBean(String title) {
        this.title = title;
    }
}
