/*
 * Holds the current login tokens in a lazily created, process-wide singleton. setLoginInfo copies
 * fields from a LoginInfoBean, or resets them all to empty and zero when given null. The getters
 * read the fields back, and getTokenWithHead and getRefreshTokenWithHead put the token head and a
 * space in front of the token.
 */
package com.norlavan.common.utils;

import android.text.TextUtils;

import com.norlavan.common.bean.LoginInfoBean;

import java.text.MessageFormat;

public class TokenUtils {
    public static volatile TokenUtils instance;

    public String tokenHead = "";
    public String token = "";
    public long memberId = 0;
    public String refreshToken = "";
    public long expireTime = 0;

    public static TokenUtils getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance to other
        // threads, and the inner check stops a second thread from creating another one.
        if (instance == null) {
            synchronized (TokenUtils.class) {
                if (instance == null) {
                    instance = new TokenUtils();
                }
            }
        }
        return instance;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getTokenWithHead() {
        // For example, head "Bearer" and token "abc" give "Bearer abc"; when both fields are
        // empty, the result is a single space.
        return MessageFormat.format("{0} {1}", tokenHead, token);
    }

    public String getRefreshTokenWithHead() {
        return MessageFormat.format("{0} {1}", tokenHead, refreshToken);
    }

    public String getToken() {
        return token;
    }

    public long getMemberId() {
        return memberId;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    public void setLoginInfo(LoginInfoBean bean) {
        if (bean == null) {
            token = "";
            tokenHead = "";
            memberId = 0L;
            refreshToken = "";
            expireTime = 0;
        } else {
            token = bean.getToken();
            tokenHead = bean.getTokenHead();
            memberId = bean.getMemberId();
            refreshToken = bean.getRefreshToken();
            expireTime = bean.getExpireTime();
        }
    }

}
