/*
 * Prepares an outgoing video message for sending: a file that exists and is at most 10 MiB is
 * passed on unchanged, and anything else is first re-encoded with FFmpeg. Success, an FFmpeg error
 * and job cancellation each post a SendMessageVideoEvent on the default EventBus. The compressed
 * path replaces the message's path only when FFmpeg reports it has finished. An error or a
 * cancelled job posts the message with its original path. Messages that are not IMVideoMessage
 * produce no event.
 */
package com.norlavan.denglin.jobqueue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.event.SendMessageVideoEvent;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMVideoMessage;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息压缩视频队列
 */
public class MessageCompressVideoJob extends Job {

    private IMBaseMessage mIMBaseMessage;
    /**
     * Threshold in bytes is 10 × 1024 × 1024 = 10,485,760. A file of exactly that size is sent as
     * is, and one byte more goes through compression.
     */
    private int max_file_size = 10 * 1024 * 1024;//字节,文件大于10M，执行压缩

    public MessageCompressVideoJob(IMBaseMessage object) {
        // Priority 1 with requireNetwork, so the queue holds the job until a connection exists.
        // Without persist() the job and its message are not written to disk.
        super(new Params(1).requireNetwork());
        mIMBaseMessage = object;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (mIMBaseMessage instanceof IMVideoMessage) {
            IMVideoMessage imVideoMessage = (IMVideoMessage) mIMBaseMessage;
            //先判断视频文件的大小，如果大于最大文件的大小，就执行压缩，否则直接上传
            String path = imVideoMessage.getPath();
            File sendFile = new File(path);
            // A missing file also fails this test and so takes the compression branch.
            if (sendFile.exists() && sendFile.length() <= max_file_size) {
                EventBus.getDefault().post(new SendMessageVideoEvent(mIMBaseMessage));
                return;
            }
            //检测视频码率
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            int biteRate;
            try {
                mmr.setDataSource(App.getInstance2(), Uri.parse(path));
                // release() sits in finally so the retriever's native resources are freed even
                // when setDataSource or parseInt throws. Such an exception propagates out of
                // onRun.
                biteRate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } finally {
                mmr.release();
            }
            // Bitrate metadata is in bits per second, so dividing by 8 gives bytes per second:
            // 8,000,000 becomes 1,000,000, and a value of 0 or less falls back to 128,000. The
            // result feeds the log line, while the command uses a fixed rate.
            biteRate = biteRate / 8;
            if (biteRate <= 0) {
                biteRate = 128 * 1000;
            }
            LogUtils.logError("com", "正在压缩视频：" + biteRate);
            String fileExtension = FileUtils.getFileExtension(path);
            // The timestamped name keeps the source extension, e.g. COM_<millis>.mp4 for an .mp4
            // input, so FFmpeg writes the same container type.
            String filePath = "COM_" + System.currentTimeMillis() + "." + fileExtension;
            String compressVideoPath = FileSavePath.getSaveDir() + File.separator + filePath;
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(buildCompressCommand(path, compressVideoPath))
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            // The path is swapped only here, after FFmpeg finishes, so the event
                            // carries the compressed file.
                            imVideoMessage.setPath(compressVideoPath);
                            EventBus.getDefault().post(new SendMessageVideoEvent(imVideoMessage));
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            LogUtils.logError("com", "压缩进度：" + progress);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String message) {
                            // On an FFmpeg error the untouched message is posted, so the original
                            // file goes out uncompressed.
                            EventBus.getDefault().post(new SendMessageVideoEvent(mIMBaseMessage));
                        }
                    });
        }
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Cancellation of the whole job also falls back to sending the original file; the
        // throwable may be null.
        LogUtils.logDetailed("com", "压缩出错，就不压缩直接上传文件：" + throwable);
        EventBus.getDefault().post(new SendMessageVideoEvent(mIMBaseMessage));
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    /**
     * 生成视频压缩命令
     */
    public final String[] buildCompressCommand(String inputPath, String outPutPath) {
        /**
         * 视频压缩命令
         */
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // Arguments follow FFmpeg order. The input comes after -i, then come the output options:
        // 2097 kbit/s via -b, 25 fps via -r, and H.264 via libx264 with the superfast preset. The
        // output path is last because FFmpeg applies the options before it to that file.
        cmdList.append("-i");
        //指定要转换的文件
        cmdList.append(inputPath);
        //设置比特率
        cmdList.append("-b");
        //比特率  kb
        cmdList.append("2097k");
        //视频帧率
        cmdList.append("-r");
        cmdList.append("25");
        cmdList.append("-vcodec");
        cmdList.append("libx264");
        cmdList.append("-preset");
        cmdList.append("superfast");
        //指定输出的文件
        cmdList.append(outPutPath);
        return cmdList.build();
    }

}
