/*
 * Holds a fixed list of MIME types (documents, archives, Android packages, and the image, audio
 * and video groups as wildcards) and hands callers a copy of it.
 */
package com.norlavan.denglin.utils;

/**
 * The file types offered by the chat's file picker.
 */
public class MimeTypes {

    public static final String[] MIME_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "application/zip",
            "application/x-rar-compressed",
            "application/vnd.android.package-archive",
            "image/*",
            "audio/*",
            "video/*"
    };

    public static String[] getMimeTypes() {
        // clone gives each caller its own array, so a caller that edits the result leaves the
        // shared list as it is.
        return MIME_TYPES.clone();
    }
}
