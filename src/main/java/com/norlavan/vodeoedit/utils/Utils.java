package com.norlavan.vodeoedit.utils;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * Rounded to two decimals: 10.004f gives 10.0f.
     */
    public static float roundFloat(float value) {
        return Math.round(value * 100f) / 100f;
    }

    /**
     * Deletes the folder with everything in it; a missing path does nothing.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
