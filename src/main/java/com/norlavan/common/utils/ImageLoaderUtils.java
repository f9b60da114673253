package com.norlavan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Decides whether a context can still start UI work such as image loads.
 */
public class ImageLoaderUtils {

    /**
     * 检查 Context 是否可用
     * @param context 要检查的 Context
     * @return true 表示可用，false 表示不可用
     */
    public static boolean isContextValid(Context context) {
        // 如果是 Activity，检查是否已销毁
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }

        // 如果是包装了 Activity 的 ContextWrapper，检查其 Activity 是否已销毁
        if (context instanceof ContextWrapper) {
            // Only one level of wrapping is unwrapped; a deeper chain of wrappers counts as valid.
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) contextWrapper.getBaseContext());
            }
        }

        // Application and other non-activity contexts have no lifecycle to check here.
        return true; // 非 Activity Context 默认认为是有效的
    }

    /**
     * 检查 Activity 是否已销毁
     * @param activity 要检查的 Activity
     * @return true 表示已销毁，false 表示未销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // Finishing counts as destroyed, so loads stop as soon as finish() is called.
        if (activity == null) {
            return true;
        }

        // 判断 Activity 是否已 finish
        if (activity.isFinishing()) {
            return true;
        }

        // 判断 Activity 是否已销毁
        return activity.isDestroyed();
    }
}
