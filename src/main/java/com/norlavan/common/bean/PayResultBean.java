/*
 * Builds a read-only record of resultStatus, result and memo from a map of strings; the
 * constructor is the only place the fields are set.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PayResultBean implements Serializable {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResultBean(Map<String, String> rawResult) {
        // A null map leaves all three fields null rather than throwing.
        if (rawResult == null) {
            return;
        }

        // Only the exact keys "resultStatus", "result" and "memo" are copied; other keys are
        // ignored, and a missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "PayResultBean{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
