/*
 * Holds two storage path constants, both computed once when the class loads.
 */
package com.norlavan.denglin.utils;

import android.os.Environment;

import java.io.File;

public class GuidUtils {

    /**
     * A path relative to a storage root, pointing at an agree folder inside the standard pictures
     * directory.
     */
    public static final String AGREE_DIR = Environment.DIRECTORY_PICTURES + File.separator + "agree";
    /**
     * An absolute path to a dot-prefixed file at the external storage root.
     */
    public static final String GUID_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".agree-guid"; //GUID值保存路径

}
