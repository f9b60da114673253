package com.norlavan.common.utils;

import android.content.Context;

import com.norlavan.common.app.AppCommon;

import java.io.File;

/**
 * Folders the app writes to, all under its own external files folder (internal files folder when
 * there is no external storage). Each folder is made on first use. The *Dir methods return the
 * folder, the *Path methods its path.
 */
public class FileSavePath {

    public static File getRootDir() {
        Context context = AppCommon.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }

    public static File getDir(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Files kept while a screen works on them (crops, compressed pictures). */
    public static File getCacheDir() {
        return getDir("cache");
    }

    public static String getCachePath() {
        return getCacheDir().getPath();
    }

    /** Temporary files of one upload or edit, deleted when the screen closes. */
    public static File getTempDir() {
        return getDir("temp");
    }

    public static String getTempPath() {
        return getTempDir().getPath();
    }

    public static String getTempDirPath() {
        return getTempPath();
    }

    /** Files the user saves (processed videos, pictures). */
    public static File getSaveDir() {
        return getDir("save");
    }

    public static String getSavePath() {
        return getSaveDir().getPath();
    }

    public static File getVideoDir() {
        return getDir("video");
    }

    /** Voice messages being recorded. */
    public static String getRecordPath() {
        return getDir("record").getPath();
    }

    public static File getDownloadDir() {
        return getDir("download");
    }

    public static File getApkDir() {
        return getDir("apk");
    }

    /** HTTP error logs, uploaded later. */
    public static File getLogDir() {
        return getDir("log");
    }

    /** Crash reports. */
    public static File getCrashDir() {
        return getDir("crash");
    }
}
