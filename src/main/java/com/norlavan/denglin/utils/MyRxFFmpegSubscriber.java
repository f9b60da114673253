/*
 * Relays the progress of an RxFFmpeg command to EventBus as CompressVideoEvent messages tagged
 * with taskId, so receivers can track several compressions at once. Finish posts status 1 with
 * outputPath, progress posts 2 with the progress value, error posts 10010 with inputPath, and
 * cancel only logs.
 */
package com.norlavan.denglin.utils;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.event.CompressVideoEvent;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import org.greenrobot.eventbus.EventBus;

public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
    public String inputPath;
    public String outputPath;
    public String taskId;

    public MyRxFFmpegSubscriber(String inputPath, String outputPath, String taskId) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.taskId = taskId;
    }

    @Override
    public void onFinish() {
        LogUtils.logError("", "");
        // Receivers can tell finish, progress and error apart only by these status codes, and must
        // read the path or the progress value to match.
        EventBus.getDefault().post(new CompressVideoEvent(taskId, 1, outputPath));
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        LogUtils.logError("", "progress：" + progress);
        EventBus.getDefault().post(new CompressVideoEvent(taskId, 2, progress));
    }

    @Override
    public void onCancel() {
        LogUtils.logError("", "");
    }

    @Override
    public void onError(String message) {
        LogUtils.logDetailed("", "onError：" + message);
        EventBus.getDefault().post(new CompressVideoEvent(taskId, 10010, inputPath));
    }
}
