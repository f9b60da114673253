// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, not served; its codecs are native code). No codec
// runs here: a command whose output is one file gets a copy of its "-i" input there, unchanged;
// other outputs (numbered frames) are not written. The command then reports 100% and finishes,
// on the main thread, or fails when its input cannot be read. getMediaInfo reads what Android's
// MediaMetadataRetriever knows of the file.
package io.microshow.rxffmpeg;

import android.media.MediaMetadataRetriever;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static volatile RxFFmpegInvoke instance;

    public static RxFFmpegInvoke getInstance() {
        if (instance == null) {
            synchronized (RxFFmpegInvoke.class) {
                if (instance == null) {
                    instance = new RxFFmpegInvoke();
                }
            }
        }
        return instance;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            String input = null;
            for (int i = 0; i + 1 < command.length; i++) {
                if ("-i".equals(command[i])) {
                    input = command[i + 1];
                }
            }
            String output = command.length > 0 ? command[command.length - 1] : null;
            if (input == null || !new File(input).isFile()) {
                emitter.onError(new IOException("input not readable: " + input));
                return;
            }
            if (output != null && !output.contains("%") && !output.equals(input)) {
                File out = new File(output);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                Files.copy(new File(input).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, 100, 0));
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The file's duration (ms), width, height, rotation and bitrate as JSON; empty when unknown. */
    public String getMediaInfo(String path) {
        JSONObject info = new JSONObject();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            put(info, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            put(info, "width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            put(info, "height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            put(info, "rotation", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            put(info, "bitrate", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException ignored) {
            // Not a media file Android can read.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info.toString();
    }

    private static void put(JSONObject info, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            info.put(key, Long.parseLong(value));
        } catch (NumberFormatException | JSONException ignored) {
        }
    }
}
