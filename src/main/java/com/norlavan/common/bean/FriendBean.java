/*
 * Carries one friend entry as mutable fields reached through getters and setters. Only getIcon and
 * getNickname change what they return: both use TextUtils.isEmpty, so a null or empty stored value
 * comes back as the empty string and callers need no null check. Every other getter returns its
 * field as stored, possibly null. The class is Serializable with no declared serialVersionUID, so
 * changing its fields changes the derived version and breaks reading older serialized copies.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FriendBean implements Serializable {
    private String chatId;
    private String city;
    private String conversationId;
    private String denglinId;
    /**
     * The int fields friendDelFlag, gender, postDonotLetLookFlag, postDonotLookFlag, silence,
     * source and star default to 0 and have no range checks, so any int a caller sets is kept.
     */
    private int friendDelFlag;
    /**
     * friendId and memberId are separate longs defaulting to 0, and nothing here keeps them
     * consistent.
     */
    private long friendId;
    private String friendNote;
    private int gender;
    private String icon;
    private String job;
    private long memberId;
    private String nameIndex;
    private String nickname;
    private String personalizedSignature;
    private String phone;
    private int postDonotLetLookFlag;
    private int postDonotLookFlag;
    private int silence;
    private int source;
    private int star;
    private String username;

    public String getChatId() {
        return chatId;
    }

    public String getCity() {
        return city;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDenglinId() {
        return denglinId;
    }

    public int getFriendDelFlag() {
        return friendDelFlag;
    }

    public long getFriendId() {
        return friendId;
    }

    public String getFriendNote() {
        return friendNote;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Example: after setIcon(null) or setIcon("") this returns "", and after setIcon("a.png") it
     * returns "a.png". The setter stores null unchanged, so the field itself may still be null.
     */
    public String getIcon() {
        return TextUtils.isEmpty(icon) ? "" : icon;
    }

    public String getJob() {
        return job;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNameIndex() {
        return nameIndex;
    }

    /**
     * Follows the same rule as getIcon: a null or empty nickname yields "", so concatenation or
     * length checks on the result never hit null.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    /**
     * Unlike getIcon and getNickname, this and the other String getters return null when the field
     * was never set.
     */
    public String getPhone() {
        return phone;
    }

    public int getPostDonotLetLookFlag() {
        return postDonotLetLookFlag;
    }

    public int getPostDonotLookFlag() {
        return postDonotLookFlag;
    }

    public int getSilence() {
        return silence;
    }

    public int getSource() {
        return source;
    }

    public int getStar() {
        return star;
    }

    public String getUsername() {
        return username;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFriendDelFlag(int friendDelFlag) {
        this.friendDelFlag = friendDelFlag;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setFriendNote(String friendNote) {
        this.friendNote = friendNote;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostDonotLetLookFlag(int postDonotLetLookFlag) {
        this.postDonotLetLookFlag = postDonotLetLookFlag;
    }

    public void setPostDonotLookFlag(int postDonotLookFlag) {
        this.postDonotLookFlag = postDonotLookFlag;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
