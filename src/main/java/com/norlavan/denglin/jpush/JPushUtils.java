/*
 * Helpers for the alias REST calls made by JPushReceiver. They build the Basic authorization value
 * and the alias URL for the current member, and pick the registration ids to delete from a query
 * response.
 */
package com.norlavan.denglin.jpush;

import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.norlavan.common.app.AppConstants;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

public class JPushUtils {

    // Authorization
    public static String getAuthorizationToken() {
        String secret = "YOUR_APP_KEY:YOUR_MASTER_SECRET";
        // Base64.DEFAULT can insert line breaks, so the next line strips CR and LF to keep the
        // header value on one line.
        byte[] encodeByte = Base64.encodeToString(secret.getBytes(), Base64.DEFAULT).getBytes();
        return new String(encodeByte).replaceAll("\r|\n", "");
    }

    public static String getAliasUrl() {
        // Reads the member id on each call, matching the alias name that retrySetAlias sets.
        return AppConstants.getPushBaseUrl() + "v3/aliases/" + TokenUtils.getInstance().getMemberId();
    }

    public static List<String> getOtherRegistrationIds(String json) {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JPushBean bean = GsonUtil.fromJson(json, JPushBean.class);
            // With a single id nothing is returned; with ["x","y"] and current id "x" the result
            // is ["y"]; if the current id is empty or not listed, every id is returned.
            if (bean != null && bean.getRegistrationIds().size() > 1) {
                String curRegistrationID = JPushInterface.getRegistrationID(App.getInstance2());
                if (!TextUtils.isEmpty(curRegistrationID)) {
                    bean.getRegistrationIds().remove(curRegistrationID);
                }
                ids.addAll(bean.getRegistrationIds());
            }
        }

        return ids;
    }
}
