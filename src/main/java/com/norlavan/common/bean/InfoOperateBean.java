/*
 * Carries an operation request in public fields. action and category default to 1, status to 0 and
 * infoId to null. The three-argument constructor leaves status at 0, and the four-argument one
 * sets all four fields.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class InfoOperateBean implements Serializable {
    public int action = 1;
    public int category = 1;
    public int status;
    public String infoId;

    public InfoOperateBean() {
    }

    public InfoOperateBean(int action, int category, String infoId) {
        this.action = action;
        this.category = category;
        this.infoId = infoId;
    }

    public InfoOperateBean(int action, int category, int status, String infoId) {
        this.action = action;
        this.category = category;
        this.status = status;
        this.infoId = infoId;
    }
}
