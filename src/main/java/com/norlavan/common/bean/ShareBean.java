package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Entry of the share window: action "1" shares to a WeChat chat, "2" to WeChat moments.
 */
public class ShareBean implements Serializable {
    public String action;
    public int icon;//图标资源
    public String name;

    public ShareBean(String action, int icon, String name) {
        this.action = action;
        this.icon = icon;
        this.name = name;
    }
}
