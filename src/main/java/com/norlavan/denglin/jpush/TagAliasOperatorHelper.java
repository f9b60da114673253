package com.norlavan.denglin.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations that JPushReceiver passes
 * on; the alias retry itself is done in JPushReceiver, so the results are only logged here.
 */
public class TagAliasOperatorHelper {
    public static final String TAG = "TagAliasOperatorHelper";

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("alias", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("check tag", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("mobile number", jPushMessage);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("tag", jPushMessage);
    }

    private void logResult(String operation, JPushMessage jPushMessage) {
        if (jPushMessage == null) {
            return;
        }
        Log.i(TAG, operation + " result, errorCode:" + jPushMessage.getErrorCode());
    }
}
