/*
 * Compresses a video before it is sent in conversation conId and reports through
 * CompressVideoEvent. An existing file of at most 10 MiB skips compression: the event with code
 * 10010 and the original path is posted at once. A larger file has its bitrate read and is
 * re-encoded by VideoProcessor at a quarter of that rate into a new file, with progress posted as
 * it runs. An ffmpeg pass then writes the same output, and its subscriber finishes the job. Any
 * throw sends the job to onCancel, which posts the same 10010 event with the original path, so the
 * file goes out uncompressed.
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
import com.norlavan.denglin.event.CompressVideoEvent;
import com.norlavan.denglin.utils.MyRxFFmpegSubscriber;
import com.hw.videoprocessor.VideoProcessor;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CompressVideoJob extends Job {

  private String conId;
  private String path;
  private String compressPath;
  /**
   * The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
   */
  private int max_file_size = 10 * 1024 * 1024;

  public CompressVideoJob(String path, String conId) {
    // This job is not persisted, unlike the other jobs here, so it is lost if the queue restarts.
    super(new Params(1).requireNetwork());
    this.path = path;
    this.conId = conId;
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void onRun() throws Throwable {
    File video = new File(path);
    // A missing file does not take this shortcut. It falls through to compression, where reading
    // the metadata fails and onCancel sends the original path.
    if (video.exists() && video.length() <= max_file_size) {
      EventBus.getDefault().post(new CompressVideoEvent(conId, 10010, path));
      return;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int originalBitrate;
    try {
      // If there is no bitrate metadata, extractMetadata returns null and parseInt throws
      // NumberFormatException, which ends in onCancel.
      retriever.setDataSource(App.getInstance(), Uri.parse(path));
      originalBitrate =
          Integer.parseInt(
              retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
    } finally {
      // The finally block frees the native retriever even when the bitrate cannot be read.
      retriever.release();
    }

    // For example, an 8,000,000 bps source gives 2,000,000. A bitrate below 4 divides to 0 and
    // falls back to 128000.
    int compressBitrate = originalBitrate / 4;
    if (compressBitrate <= 0) {
      compressBitrate = 128000;
    }
    LogUtils.e("com", "正在压缩视频：" + compressBitrate);
    String ext = FileUtils.getFileExtension(path);
    // The millisecond timestamp makes each output name distinct, for example COM_<millis>.mp4 for
    // an mp4 source.
    String name = "COM_" + System.currentTimeMillis() + "." + ext;
    compressPath = FileSavePath.getVideoDir() + File.separator + name;
    VideoProcessor.processor(App.getInstance())
        .input(path)
        .output(compressPath)
        .bitrate(compressBitrate)
        .progressListener(this::postProgress)
        .process();
    // A second ffmpeg pass writes to the same compressPath, and MyRxFFmpegSubscriber posts the
    // ready event once it has finished.
    String[] command = buildFfmpegCommand(path, compressPath);
    RxFFmpegInvoke.getInstance()
        .runCommandRxJava(command)
        .subscribe(new MyRxFFmpegSubscriber(path, compressPath, conId));
  }

  /**
   * Builds the argument list in order: input, a fixed 2097k bitrate, 25 fps, libx264 with the
   * superfast preset, and the output path last.
   */
  public final String[] buildFfmpegCommand(String in, String out) {
    RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
    cmdList.append("-i");
    cmdList.append(in);
    cmdList.append("-b");
    cmdList.append("2097k");
    cmdList.append("-r");
    cmdList.append("25");
    cmdList.append("-vcodec");
    cmdList.append("libx264");
    cmdList.append("-preset");
    cmdList.append("superfast");
    cmdList.append(out);
    return cmdList.build();
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
      int maxRunCount) {
    return null;
  }

  @Override
  public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    // Any throw from onRun, such as unreadable metadata or a processing error, lands here.
    LogUtils.error("com", "压缩出错，就不压缩直接上传文件：" + throwable.toString());

    EventBus.getDefault().post(new CompressVideoEvent(conId, 10010, path));
  }

  /**
   * Posts the VideoProcessor progress for this conversation with code 2.
   */
  private void postProgress(float percent) {
    EventBus.getDefault().post(new CompressVideoEvent(
        conId, 2, percent));
  }
}
