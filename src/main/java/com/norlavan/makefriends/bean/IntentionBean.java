/*
 * Serializable holder for a member's stated preferences on age, height, location, education,
 * salary, housing, car, marriage, children, smoking and drinking. Most getters replace a null or
 * empty stored value with the literal "不限", while datingAge and datingHeight return the raw field.
 * Setters store exactly what they are given.
 */
package com.norlavan.makefriends.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class IntentionBean implements Serializable {

    private String datingAge;
    private String datingCarCondition;
    private String datingChildren;
    private String datingDrink;
    private String datingEducation;
    private String datingHeight;
    private String datingHourseCondition;
    private String datingLocation;
    private String datingMarriage;
    private String datingSalary;
    private String datingSmoke;
    private long memberId;

    public String getDatingAge() {
        // No fallback here: an unset age reads back as null, and callers handle that themselves.
        return datingAge;
    }

    public String getDatingCarCondition() {
        // TextUtils.isEmpty is true for null and for length 0, so setting null or "" reads back as
        // "不限"; a single space is not empty and comes back as " ".
        return TextUtils.isEmpty(datingCarCondition) ? "不限" : datingCarCondition;
    }

    public String getDatingChildren() {
        return TextUtils.isEmpty(datingChildren) ? "不限" : datingChildren;
    }

    public String getDatingDrink() {
        return TextUtils.isEmpty(datingDrink) ? "不限" : datingDrink;
    }

    public String getDatingEducation() {
        return TextUtils.isEmpty(datingEducation) ? "不限" : datingEducation;
    }

    public String getDatingHeight() {
        // Like datingAge, height has no fallback and can return null.
        return datingHeight;
    }

    public String getDatingHourseCondition() {
        return TextUtils.isEmpty(datingHourseCondition) ? "不限" : datingHourseCondition;
    }

    public String getDatingLocation() {
        return TextUtils.isEmpty(datingLocation) ? "不限" : datingLocation;
    }

    public String getDatingMarriage() {
        return TextUtils.isEmpty(datingMarriage) ? "不限" : datingMarriage;
    }

    public String getDatingSalary() {
        return  TextUtils.isEmpty(datingSalary) ? "不限" : datingSalary;
    }

    public String getDatingSmoke() {
        return TextUtils.isEmpty(datingSmoke) ? "不限" : datingSmoke;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setDatingAge(String datingAge) {
        this.datingAge = datingAge;
    }

    public void setDatingCarCondition(String datingCarCondition) {
        this.datingCarCondition = datingCarCondition;
    }

    public void setDatingChildren(String datingChildren) {
        this.datingChildren = datingChildren;
    }

    public void setDatingDrink(String datingDrink) {
        this.datingDrink = datingDrink;
    }

    public void setDatingEducation(String datingEducation) {
        this.datingEducation = datingEducation;
    }

    public void setDatingHeight(String datingHeight) {
        this.datingHeight = datingHeight;
    }

    public void setDatingHourseCondition(String datingHourseCondition) {
        this.datingHourseCondition = datingHourseCondition;
    }

    public void setDatingLocation(String datingLocation) {
        this.datingLocation = datingLocation;
    }

    public void setDatingMarriage(String datingMarriage) {
        this.datingMarriage = datingMarriage;
    }

    public void setDatingSalary(String datingSalary) {
        this.datingSalary = datingSalary;
    }

    /**
     * The field keeps the raw value, so a set and get may not match: after setDatingSmoke(""), the
     * field holds "" but getDatingSmoke() gives "不限".
     */
    public void setDatingSmoke(String datingSmoke) {
        this.datingSmoke = datingSmoke;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
}
