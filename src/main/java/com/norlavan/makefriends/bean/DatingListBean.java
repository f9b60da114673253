/*
 * Serializable holder for one member summary in a list: age, nickname, icon, job, location,
 * marriage, sex, an authenticated flag and relateTime. It carries the same fields as FateBean plus
 * relateTime, and every accessor passes values through unchanged, so nulls and empty strings reach
 * callers as they were set.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

public class DatingListBean implements Serializable {

    private int age;
    /**
     * Stored as an int rather than a boolean; no value is interpreted here.
     */
    private int authenticated;
    private String icon;
    private String job;
    private String location;
    private String marriage;
    private long memberId;
    private String nickname;
    /**
     * Kept as the raw text it was set with; nothing here parses or formats it.
     */
    private String relateTime;
    private String sex;

    public int getAge() {
        return age;
    }

    public int getAuthenticated() {
        return authenticated;
    }

    public String getIcon() {
        return icon;
    }

    public String getJob() {
        return job;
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

    public String getRelateTime() {
        return relateTime;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJob(String job) {
        this.job = job;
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

    public void setRelateTime(String relateTime) {
        this.relateTime = relateTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
