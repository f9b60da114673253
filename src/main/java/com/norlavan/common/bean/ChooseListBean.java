/*
 * Holds one option's action, type, title and colour resource id as public fields set by two
 * constructors.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class ChooseListBean implements Serializable {
    public int action;
    public int type;
    public String title;
    public int colorTextId;

    /**
     * This constructor leaves colorTextId at 0.
     */
    public ChooseListBean(int action, int type, String title){
        this.action=action;
        this.type=type;
        this.title=title;
    }

    public ChooseListBean(int action, int type, String title, int colorTextId){
        this.action=action;
        this.type=type;
        this.title=title;
        this.colorTextId=colorTextId;
    }
}
