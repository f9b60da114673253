/*
 * Holds a user's profile plus the viewer's friendship settings toward that user, as private fields
 * each read and written by a direct getter and setter. No accessor validates or converts its
 * value. It is Serializable without a declared serialVersionUID, so field changes alter the
 * computed stream identifier.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 个人信息
 */
public class UserInfoBean implements Serializable {

    /**
     * Birthday and creation time are unparsed strings; no date format is enforced here.
     */
    private String birthday;
    private String city;
    private String conversationId;
    private String createTime;
    private String denglinId;
    /**
     * Starts at -1 instead of the int default 0, so an instance that never had this flag assigned
     * reads -1 and can be told apart from one explicitly set to 0 or any other value.
     */
    private int friendDelFlag = -1;
    /**
     * friendId and memberId are independent longs that both default to 0.
     */
    private long friendId;
    private String friendNote;
    /**
     * gender is an int with no range check; an instance that was never filled in reports 0.
     */
    private int gender;
    private String icon;
    private String job;
    private long memberId;
    /**
     * nameIndex is a plain string; nothing here derives it from nickname or username, so it must
     * be set separately.
     */
    private String nameIndex;
    private String nickname;
    private String personalizedSignature;
    /**
     * Stored as a string, so leading zeros and separators are kept exactly as given.
     */
    private String phone;
    /**
     * Unlike friendDelFlag, these two flags, silence and star all start at the int default 0.
     */
    private int postDonotLetLookFlag;
    private int postDonotLookFlag;
    private int silence;
    private int star;
    private String username;

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getIcon() {
        return icon;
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

    public String getNickname() {
        return nickname;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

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

    public int getStar() {
        return star;
    }

    public String getUsername() {
        return username;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    /**
     * Overwrites the -1 starting value; passing -1 again brings back the unset reading.
     */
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

    public void setStar(int star) {
        this.star = star;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
