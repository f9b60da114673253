/*
 * Describes one option by a resource id, a name, a MoreEnum tag and two flags, isHint and
 * isProhibit, that default to false.
 */
package com.norlavan.common.bean;

import com.norlavan.common.enums.MoreEnum;

import java.io.Serializable;

public class ConversationMoreBean implements Serializable {

    public int resId;
    public String name;
    public boolean isHint = false;
    public MoreEnum anEnum;
    public boolean isProhibit=false;

    public ConversationMoreBean(int resId, String name, MoreEnum anEnum) {
        this.resId = resId;
        this.name = name;
        this.anEnum = anEnum;
    }

    public ConversationMoreBean(int resId, String name, MoreEnum anEnum,boolean isProhibit) {
        this.resId = resId;
        this.name = name;
        this.anEnum = anEnum;
        this.isProhibit=isProhibit;
    }

    /**
     * Each constructor sets at most one of isHint or isProhibit; to have both true, assign the
     * other public field after construction.
     */
    public ConversationMoreBean(int resId, String name, boolean isHint, MoreEnum anEnum) {
        this.resId = resId;
        this.name = name;
        this.isHint = isHint;
        this.anEnum = anEnum;
    }
}
