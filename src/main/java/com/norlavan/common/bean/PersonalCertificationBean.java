/*
 * Holds one person's identity certification record: record and member ids, name, phone, card
 * number, three card picture strings, card validity begin and end strings, result, live check
 * value, creation time, approval note and expiry value. Each field is read and written through one
 * plain getter and setter with no checks or defaults.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class PersonalCertificationBean implements Serializable {
    /**
     * id and memberId are separate longs; both read 0 until set, and nothing here ties one to the
     * other.
     */
    private long id;
    private long memberId;
    private String name;
    private String phone;
    private String cardNumber;
    /**
     * The three card picture fields are plain strings stored as given; this class does not load,
     * check or upload anything.
     */
    private String cardFrontPic;
    private String cardBackPic;
    private String cardHoldPic;
    /**
     * Validity begin and end stay as strings; nothing parses them or checks that begin comes
     * before end, and expired is set separately rather than derived from them.
     */
    private String cardValidityDateBegin;
    private String cardValidityDateEnd;
    private int result;//认证结果
    /**
     * livingAuth is an int with no range check, stored apart from result, so setting one does not
     * change the other.
     */
    private int livingAuth;
    private String createTime;
    private String approveNote;//审核状态说明
    private int expired;//是否过期

    public String getApproveNote() {
        return approveNote;
    }

    public String getCardBackPic() {
        return cardBackPic;
    }

    public String getCardFrontPic() {
        return cardFrontPic;
    }

    public String getCardHoldPic() {
        return cardHoldPic;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardValidityDateBegin() {
        return cardValidityDateBegin;
    }

    public String getCardValidityDateEnd() {
        return cardValidityDateEnd;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getExpired() {
        return expired;
    }

    public long getId() {
        return id;
    }

    public int getLivingAuth() {
        return livingAuth;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getResult() {
        return result;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    public void setCardBackPic(String cardBackPic) {
        this.cardBackPic = cardBackPic;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public void setCardHoldPic(String cardHoldPic) {
        this.cardHoldPic = cardHoldPic;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardValidityDateBegin(String cardValidityDateBegin) {
        this.cardValidityDateBegin = cardValidityDateBegin;
    }

    public void setCardValidityDateEnd(String cardValidityDateEnd) {
        this.cardValidityDateEnd = cardValidityDateEnd;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLivingAuth(int livingAuth) {
        this.livingAuth = livingAuth;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
