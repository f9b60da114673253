/*
 * Turns the result map of an Alipay authorisation into fields. The constructor copies the three
 * known keys, then splits result on & to pull out auth_code and result_code. A null map or an
 * empty result leaves the matching fields null.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of an Alipay authorisation, read from the result map of the SDK: resultStatus 9000
 * and resultCode 200 mean success; result is the raw result string.
 */
public class AuthResultBean implements Serializable {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets whether the values inside result are quoted and lose their quotes
     */
    public AuthResultBean(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, auth_code="A1"&result_code="200" splits into two parts, giving authCode A1
        // and resultCode 200 when removeBrackets is true.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            }
        }
    }

    /**
     * Drops as many leading characters as the header has without checking that the header is
     * there, so pass only parts that start with it. Quotes are stripped only when they wrap the
     * whole value, and the length check keeps a lone " as it is.
     */
    public String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        // Leaves out resultCode, and any unset field prints as null.
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
