package com.norlavan.vodeoedit.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the video editor, under the app's own files folder: "video" for edited videos and
 * "video_cache" for the thumbnail frames of the video being cut.
 */
public class VideoConfig {

    private static File getBaseDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return base != null ? base : context.getFilesDir();
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Folder of edited videos (made if missing).
     */
    public static String getVideoDir(Context context) {
        return makeDir(new File(getBaseDir(context), "video")).getPath();
    }

    /**
     * The video folder with a trailing separator, so a file name can be appended.
     */
    public static String getVideoPath(Context context) {
        return getVideoDir(context) + File.separator;
    }

    /**
     * Folder of the thumbnail frames (made if missing).
     */
    public static String getCachePath(Context context) {
        return makeDir(new File(getBaseDir(context), "video_cache")).getPath();
    }
}
