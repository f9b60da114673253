/*
 * Holds the strings and two long timestamps that describe one HTTP call. They are set and read
 * through plain accessors with no checks, and toString joins a subset of them into multi-line
 * text.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class HttpHandlerBean implements Serializable {
    /**
     * code is kept as a String, so a caller must parse it before any numeric comparison.
     */
    private String code;
    private String message;
    private String paramHeaderStr;
    private String paramStr;
    private String productId;
    /**
     * sendTime and receiveTime are separate longs that default to 0, and no duration is computed
     * here. A caller subtracts them itself; for example, sendTime 1000 and receiveTime 1250 give
     * 250.
     */
    private long receiveTime;
    private String requestId;
    private String requestMode;
    private String resultHeaderStr;
    private String resultStr;
    private long sendTime;//request time
    private String url;
    private String userId;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getParamHeaderStr() {
        return paramHeaderStr;
    }

    public String getParamStr() {
        return paramStr;
    }

    public String getProductId() {
        return productId;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public String getResultHeaderStr() {
        return resultHeaderStr;
    }

    public String getResultStr() {
        return resultStr;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParamHeaderStr(String paramHeaderStr) {
        this.paramHeaderStr = paramHeaderStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestMode(String requestMode) {
        this.requestMode = requestMode;
    }

    public void setResultHeaderStr(String resultHeaderStr) {
        this.resultHeaderStr = resultHeaderStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each field is separated by a comma and a newline, so the result spans nine lines. String
        // values are single-quoted and print null as 'null'. paramHeaderStr, paramStr, productId
        // and resultHeaderStr are not included, so their values never appear in this text.
        return "url='" + url + '\'' +
                ", \nrequestMode='" + requestMode + '\'' +
                ", \ncode='" + code + '\'' +
                ", \nresultStr='" + resultStr + '\'' +
                ", \nsendTime=" + sendTime +
                ", \nreceiveTime=" + receiveTime +
                ", \nrequestId='" + requestId + '\'' +
                ", \nuserId='" + userId + '\'' +
                ", \nmessage='" + message + '\'';
    }
}
