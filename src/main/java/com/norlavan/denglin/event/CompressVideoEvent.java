/*
 * Reports on compressing a video at a path, either as a progress value or as a text message. Each
 * of the two constructors fills only one of the two, so the other keeps its default (0f or null).
 */
package com.norlavan.denglin.event;

public class CompressVideoEvent {
    public String path;
    /**
     * Both constructors overwrite this default of 0.
     */
    public int compressType = 0;
    public float progress;
    public String message;

    public CompressVideoEvent(String path, int compressType, float progress) {
        this.path = path;
        this.compressType = compressType;
        this.progress = progress;
    }

    public CompressVideoEvent(String path, int compressType, String message) {
        this.path = path;
        this.compressType = compressType;
        this.message = message;
    }
}
