/*
 * Holds one friend application record: ids for the record, the friend and the member, the
 * applicant's profile fields, and the answer, note and time of the request. Every accessor reads
 * or writes its field directly and no getter substitutes a default, so any string not set reads as
 * null and any number as 0.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class NewFriendBean implements Serializable {
    private long id;
    private long friendId;
    private long memberId;
    private String icon;
    private String nickname;
    private String phone;
    /**
     * Raw int with no validation; an unset gender reads as 0.
     */
    private int gender;
    private String city;
    /**
     * Kept as a raw int code; this class gives no meaning to its values and does no range check.
     */
    private int source;//来源
    private String username;
    private int answer;//邀请确认
    private String applyNote;//申请信息
    /**
     * The apply time stays a String exactly as received; nothing here parses it or orders records
     * by it.
     */
    private String applyTime;


    public int getAnswer() {
        return answer;
    }

    public String getApplyNote() {
        return applyNote;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCity() {
        return city;
    }

    public long getFriendId() {
        return friendId;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getSource() {
        return source;
    }

    public String getUsername() {
        return username;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setApplyNote(String applyNote) {
        this.applyNote = applyNote;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
