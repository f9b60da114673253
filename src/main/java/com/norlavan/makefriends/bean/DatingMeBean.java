/*
 * Plain serializable holder of the member's own dating profile head, filled and read only through
 * its getters and setters.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

/**
 * The member's own dating profile head (dating/info/base). level: 0 none, 1 basic member,
 * 2 super member; label is a comma-separated list; authenticated 1 means verified.
 */
public class DatingMeBean implements Serializable {

    /**
     * An int code rather than a boolean, so callers compare it with 1.
     */
    private int authenticated;
    private String icon;
    private String label;
    /**
     * Only the three codes in the class comment are described; the field itself accepts any int.
     */
    private int level;
    /**
     * Kept as received text; nothing here parses it into a date.
     */
    private String levelExpireDate;
    private String nickname;

    public int getAuthenticated() {
        return authenticated;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelExpireDate() {
        return levelExpireDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelExpireDate(String levelExpireDate) {
        this.levelExpireDate = levelExpireDate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
