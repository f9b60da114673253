/*
 * Read-only holder of the six values of a signed WeChat pay request. It has only getters, so the
 * values reach the SDK exactly as they were filled.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * WeChat pay order as the server signs it, handed to the WeChat SDK.
 */
public class WechatPayBean implements Serializable {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as text, the form in which the SDK's request takes it.
     */
    private String timeStamp;
    /**
     * Computed over the other fields, so it matches only while all of them stay exactly as filled.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
