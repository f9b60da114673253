/*
 * Wraps one process-wide MMKV store behind static typed getters and putters. init must run before
 * any of them, since it is the only place store is assigned. init also moves the share_data
 * SharedPreferences into MMKV and empties that file, so a later init finds nothing to import.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {

    public static MMKV store;

    public static void init(Context context) {
        String rootDir = MMKV.initialize(context);
        store = MMKV.defaultMMKV();

        SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        store.importFromSharedPreferences(sharedPreferences);
        // commit writes the clear synchronously, so the old values are gone before init returns
        // and cannot be imported twice.
        sharedPreferences.edit().clear().commit();
        LogUtils.logError("MMKVUtils", "rootDir:" + rootDir);
    }

    public static void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public static void putString(String key, String value) {
        store.encode(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        store.encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        store.encode(key, value);
    }

    public static boolean hasKey(String key) {
        return store.contains(key);
    }

    public static boolean remove(String key) {
        return store.remove(key).commit();
    }

}
