/*
 * Reads a user id out of an ampersand-separated authorization result string, and checks whether
 * any activity can open the Alipay URL scheme. Both methods are static and keep no state.
 */
package com.norlavan.denglin.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AlipayUtils {

    //从授权返回的字符串中取出user_id
    public static String getUserId(String userId) {

        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(userId)) return "";

        String finalUserId = "";

        String[] split = userId.split("&");
        // Each part starting with user_id is checked and the last match wins, so
        // "a=1&user_id=42&b=2" gives "42"; with no match the result stays empty.
        for (String s : split) {
            if (s.startsWith("user_id")) {
                finalUserId = s.replace("user_id=", "");
            }
        }
        return finalUserId;
    }

    public static boolean isAlipayInstalled(Context context) {
        String scheme = "alipays://platformapi/startApp";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // resolveActivity returns null when no installed activity handles the scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
