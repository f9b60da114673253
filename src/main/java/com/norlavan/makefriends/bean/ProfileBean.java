/*
 * Serializable holder for a member's full profile: identity (memberId, nickname, icon, sex), times
 * kept as strings, body and lifestyle details, background and a free-text label. Only age,
 * authenticated and level are ints and memberId is a long; every other field is a String, height
 * and weight included. Unlike IntentionBean, no getter supplies a fallback, so unset strings come
 * back as null and numbers as 0.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

    /**
     * Age and birthday are separate fields; setting one leaves the other as it was, so nothing
     * here keeps them in step.
     */
    private int age;
    /**
     * An int flag as in the list beans, not a boolean.
     */
    private int authenticated;
    private String birthday;
    private String carCondition;
    private String children;
    private String constellation;
    /**
     * Raw text, never parsed here.
     */
    private String createTime;
    private String drink;
    private String education;
    /**
     * Height and weight are text, so a value such as "170" is returned as given, and any unit
     * handling or number parsing happens outside.
     */
    private String height;
    private String hometown;
    private String hourseCondition;
    private String icon;
    private String job;
    /**
     * A single String; nothing here splits it into several labels.
     */
    private String label;
    /**
     * No range is defined here; reads 0 until set.
     */
    private int level;
    private String location;
    private String marriage;
    /**
     * The only long field; reads 0 until set.
     */
    private long memberId;
    private String nation;
    private String nickname;
    private String purpose;
    private String salary;
    private String sex;
    private String smoke;
    private String weight;

    public int getAge() {
        return age;
    }

    public int getAuthenticated() {
        return authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCarCondition() {
        return carCondition;
    }

    public String getChildren() {
        return children;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDrink() {
        return drink;
    }

    public String getEducation() {
        return education;
    }

    public String getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHourseCondition() {
        return hourseCondition;
    }

    public String getIcon() {
        return icon;
    }

    public String getJob() {
        return job;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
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

    public String getNation() {
        return nation;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getSalary() {
        return salary;
    }

    public String getSex() {
        return sex;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Accepts any int, with no lower bound and no check against birthday.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCarCondition(String carCondition) {
        this.carCondition = carCondition;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setHourseCondition(String hourseCondition) {
        this.hourseCondition = hourseCondition;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
