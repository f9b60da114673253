/*
 * Shows short or long Android toasts using the application context from AppCommon, so callers need
 * no Activity. Each call builds and shows a new Toast.
 */
package com.norlavan.common.utils;

import android.widget.Toast;

import com.norlavan.common.app.AppCommon;

public class ToastUtils {

    /**
     * 显示长吐司
     */
    public static void showLongToast(String toast) {
        Toast.makeText(AppCommon.getContext(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短吐司
     */
    public static void showShortToast(String toast) {
        Toast.makeText(AppCommon.getContext(), toast, Toast.LENGTH_SHORT).show();
    }

}
