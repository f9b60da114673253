package com.norlavan.vodeoedit.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the media probe (RxFFmpegInvoke.getMediaInfo) reports of a video: duration in
 * milliseconds, frame size in pixels and rotation in degrees. Missing values read as 0.
 */
public class MediaInfo {

    public long duration;
    public int width;
    public int height;
    public int rotation;
    public long bitrate;

    public MediaInfo(String json) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            duration = info.optLong("duration");
            width = info.optInt("width");
            height = info.optInt("height");
            rotation = info.optInt("rotation");
            bitrate = info.optLong("bitrate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Width as the video is shown, so a video recorded turned by 90 or 270 degrees gives its
     * height.
     */
    public int getWidth() {
        return isTurned() ? height : width;
    }

    public int getHeight() {
        return isTurned() ? width : height;
    }

    private boolean isTurned() {
        return rotation == 90 || rotation == 270;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", bitrate=" + bitrate +
                '}';
    }
}
