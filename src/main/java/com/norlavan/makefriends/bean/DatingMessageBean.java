/*
 * Serializable holder for one conversation entry: the other member's summary plus lastMsgTime and
 * unreadMsgCount. It repeats the summary fields of DatingListBean except authenticated and
 * relateTime. Every setter stores its argument and every getter returns it unchanged.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

public class DatingMessageBean implements Serializable {

    private int age;
    private String icon;
    private String job;
    /**
     * Held as text, so no time parsing happens here.
     */
    private String lastMsgTime;
    private String location;
    private String marriage;
    private long memberId;
    private String nickname;
    private String sex;
    /**
     * A primitive int, so an entry never set reads 0, and the setter accepts any value, negatives
     * included.
     */
    private int unreadMsgCount;

    public int getAge() {
        return age;
    }

    public String getIcon() {
        return icon;
    }

    public String getJob() {
        return job;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public String getLocation() {
        return location;
    }

    public String getMarriage() {
        return marriage;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
