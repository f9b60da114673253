package com.norlavan.vodeoedit.utils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.Locale;

/**
 * ffmpeg commands for the video editor, one argument each, so paths may contain spaces.
 */
public class CommandUtils {

    /**
     * Copies the part of the input from seekSeconds on, durationSeconds long, into the output
     * without re-encoding.
     */
    public static String[] cutVideo(float seekSeconds, float durationSeconds, String inputPath, String outputPath) {
        return new RxFFmpegCommandList().append("-y").append("-ss").append(String.format(Locale.US, "%.2f", seekSeconds))
                .append("-t").append(String.format(Locale.US, "%.2f", durationSeconds)).append("-i").append(inputPath)
                .append("-c").append("copy").append(outputPath).build();
    }

    /**
     * Writes framesPerSecond frames per second of the input as JPEG images named by the output
     * pattern (e.g. "dir/%3d.jpg").
     */
    public static String[] extractFrames(String inputPath, float framesPerSecond, String outputPattern) {
        return new RxFFmpegCommandList().append("-y").append("-i").append(inputPath).append("-f").append("image2")
                .append("-r").append(String.format(Locale.US, "%.4f", framesPerSecond)).append(outputPattern).build();
    }
}
