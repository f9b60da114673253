package com.norlavan.common.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and deletes the app's cached files. A missing folder or file is left as it is.
 * deleteDirectory removes a folder with its content; cleanDirectory empties it and keeps it.
 */
public class DataCleanManagerUtils {

    /**
     * Size of the internal and external cache folders, as text such as "1.25MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes the content of the internal and external cache folders and of the app's own
     * folders; true when everything went.
     */
    public static boolean clearAllCache(Context context) {
        boolean cleared = cleanDirectory(context.getCacheDir());
        cleared &= cleanDirectory(context.getExternalCacheDir());
        cleared &= cleanDirectory(FileSavePath.getCacheDir());
        cleared &= cleanDirectory(FileSavePath.getTempDir());
        return cleared;
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /** Deletes the folder (or file) and everything in it; true when it is gone. */
    public static boolean deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        cleanDirectory(file);
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return path == null || deleteDirectory(new File(path));
    }

    /** Deletes everything in the folder and keeps the folder; true when it is empty. */
    public static boolean cleanDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean cleaned = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                cleaned &= deleteDirectory(child);
            }
        }
        return cleaned;
    }

    public static boolean cleanDirectory(String path) {
        return path == null || cleanDirectory(new File(path));
    }

    public static boolean clearDirectory(File dir) {
        return cleanDirectory(dir);
    }

    public static boolean cleanFiles(String path) {
        return cleanDirectory(path);
    }

    public static boolean deleteDir(File dir) {
        return deleteDirectory(dir);
    }

    public static boolean deleteDir(String path) {
        return deleteDirectory(path);
    }

    public static boolean deleteFolder(String path) {
        return deleteDirectory(path);
    }

    public static boolean deleteFiles(String path) {
        return deleteDirectory(path);
    }
}
