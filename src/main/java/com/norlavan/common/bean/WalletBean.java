/*
 * Holds a member's wallet state: a balance, three int indicator fields and a password string, each
 * behind a plain getter and setter with no validation. It is Serializable without a declared
 * serialVersionUID.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 钱包用户信息
 */
public class WalletBean implements Serializable {

    /**
     * The balance is a double, so decimal money values are approximated in binary floating point
     * and should be rounded before display.
     */
    private double balance;
    /**
     * Indicators are ints rather than booleans and default to 0; nothing limits them to 0 and 1.
     */
    private int hasAliUserId;
    private int hasPayPassword;
    private int hasWxOpenid;
    private long memberId;
    private String safePassword;

    public double getBalance() {
        return balance;
    }

    public int getHasAliUserId() {
        return hasAliUserId;
    }

    public int getHasPayPassword() {
        return hasPayPassword;
    }

    public int getHasWxOpenid() {
        return hasWxOpenid;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getSafePassword() {
        return safePassword;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setHasAliUserId(int hasAliUserId) {
        this.hasAliUserId = hasAliUserId;
    }

    public void setHasPayPassword(int hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public void setHasWxOpenid(int hasWxOpenid) {
        this.hasWxOpenid = hasWxOpenid;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSafePassword(String safePassword) {
        this.safePassword = safePassword;
    }
}
