/*
 * Profile of the current user, mostly read-only. Only nickname, job and personalized signature
 * have setters, so a local edit of those three can be copied onto the held object while the other
 * fields keep the values they were filled with.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Profile of the current user. gender is 1 male, 2 female, 0 unknown; inviter is the inviting
 * member id, 0 when none.
 */
public class PersonalDataBean implements Serializable {

    /**
     * The numeric id, kept apart from the text id in denglinId.
     */
    private long id;
    private String denglinId;
    private String nickname;
    private String icon;
    /**
     * Defaults to 0, the unknown value, when the field is never set; no other value is checked
     * here.
     */
    private int gender;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String birthday;
    private String city;
    private String job;
    private String personalizedSignature;
    private String phone;
    /**
     * Defaults to 0 when the field is never set, so a missing value reads as no inviter.
     */
    private long inviter;

    public long getId() {
        return id;
    }

    public String getDenglinId() {
        return denglinId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    public String getPhone() {
        return phone;
    }

    public long getInviter() {
        return inviter;
    }
}
