/*
 * Holds one login session: member id, expiry time, nickname and three token strings, each with a
 * plain getter and setter. Only getNickName alters what it returns, turning a null or empty
 * nickname into "". As a Serializable class, default Java serialization writes all six fields.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginInfoBean implements Serializable {

    private long memberId;
    private long expireTime;
    private String nickName;
    private String tokenHead;
    private String token;
    private String refreshToken;

    public long getExpireTime() {
        return expireTime;
    }

    public long getMemberId() {
        return memberId;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so after setNickName(null) this returns ""
     * and callers need no null check.
     */
    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        return nickName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getTokenHead() {
        return tokenHead;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenHead(String tokenHead) {
        this.tokenHead = tokenHead;
    }

    @Override
    public String toString() {
        // expireTime is not part of this string, and nickName is printed raw, so a null nickname
        // shows as null here even though getNickName gives "".
        return "LoginInfoBean{" +
                "memberId=" + memberId +
                ", nickName='" + nickName + '\'' +
                ", tokenHead='" + tokenHead + '\'' +
                ", token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
