/*
 * Looks up SharedPreferences.Editor.apply once by reflection, when SharedPreferencesCompat is
 * initialized, and keeps the resulting Method in a constant.
 */
package com.norlavan.common.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SPUtil {

    public static class SharedPreferencesCompat {

        // Editor 的 apply() 方法，找不到时为 null
        public static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        public static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }
    }
}
