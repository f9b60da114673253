package com.norlavan.vodeoedit.utils;

import java.util.Locale;

/**
 * ffmpeg command lines for the video editor; arguments are separated by single spaces, so paths
 * must not contain spaces.
 */
public class CommandUtils {

    /**
     * Copies the part of the input from seekSeconds on, durationSeconds long, into the output
     * without re-encoding.
     */
    public static String cutVideo(float seekSeconds, float durationSeconds, String inputPath, String outputPath) {
        return String.format(Locale.US, "ffmpeg -y -ss %.2f -t %.2f -i %s -c copy %s",
                seekSeconds, durationSeconds, inputPath, outputPath);
    }

    /**
     * Writes framesPerSecond frames per second of the input as JPEG images named by the output
     * pattern (e.g. "dir/%3d.jpg").
     */
    public static String extractFrames(String inputPath, float framesPerSecond, String outputPattern) {
        return String.format(Locale.US, "ffmpeg -y -i %s -f image2 -r %.4f %s",
                inputPath, framesPerSecond, outputPattern);
    }
}
