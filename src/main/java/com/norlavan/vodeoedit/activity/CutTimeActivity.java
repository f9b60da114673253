/*
 * Lets the user pick a time range of a video and exports that range as a new MP4 through FFmpeg.
 * onCreate reads the input path from the intent and probes its media info. Once the preview
 * TextureView's surface exists, preparePlayer starts looping playback, sizes the preview and the
 * minimum border gap, and runs an FFmpeg frame extraction into the cache directory that fills a
 * strip of ten thumbnails. Dragging the ThumbnailView borders updates startTime and endTime in
 * milliseconds, and the finish button cuts that range and returns the new file path as the
 * activity result.
 */
package com.norlavan.vodeoedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlavan.vodeoedit.R;
import com.norlavan.vodeoedit.bean.MediaInfo;
import com.norlavan.vodeoedit.utils.CommandUtils;
import com.norlavan.vodeoedit.utils.Utils;
import com.norlavan.vodeoedit.utils.VideoConfig;
import com.norlavan.vodeoedit.view.ThumbnailView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;

public class CutTimeActivity extends VideoBaseActivity {

	public TextureView videoTextureView;
	public LinearLayout thumbnailLayout;
	public ThumbnailView thumbnailView;
	public TextView startTimeText;
	public TextView endTimeText;
	public TextView durationText;
	public TextView loadingHint;
	public TextView finishButton;
	public RelativeLayout closeLayout;

	/**
	 * Created only when the surface becomes available, so it is null until then; onDestroy
	 * releases it.
	 */
	public MediaPlayer mediaPlayer;
	public String inputPath;
	/**
	 * Directory that extracted thumbnail frames are written to and read back from; onDestroy
	 * deletes it as a whole.
	 */
	public String cacheDir;

	public MediaInfo mediaInfo;

	/**
	 * Both are in milliseconds of the source. startTime starts at 0 and updateDurationTexts sets
	 * endTime to the full duration, so an untouched selection exports the whole video.
	 */
	public int startTime;//裁剪的开始时间
	public int endTime;//裁剪的结束时间

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_time);
		cacheDir = VideoConfig.getCachePath(getApplicationContext());
		inputPath = getIntent().getStringExtra("intent_path");
		// Synchronous probe of the input; the duration parsed from this JSON, in milliseconds,
		// drives every time calculation below.
		String json = RxFFmpegInvoke.getInstance().getMediaInfo(inputPath);
		mediaInfo = new MediaInfo(json);
		mediaInfo.toString();
		bindViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		Utils.deleteDir(cacheDir);
	}

	//初始化view
	public final void bindViews() {
		closeLayout = findViewById(R.id.rl_close);
		finishButton = findViewById(R.id.tv_finish_video);
		videoTextureView = findViewById(R.id.textureView);
		thumbnailLayout = findViewById(R.id.ll_thumbnail);
		thumbnailView = findViewById(R.id.thumbnailView);
		startTimeText = findViewById(R.id.video_start_time_tv);
		endTimeText = findViewById(R.id.video_end_time_tv);
		durationText = findViewById(R.id.video_duration_tv);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportClip();
			}
		});
		// Playback, layout sizing and thumbnails all wait for this callback, since the player
		// needs a Surface built from the SurfaceTexture and the sizing code reads view widths.
		videoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
				preparePlayer(st);
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
				// Returning true means the SurfaceTexture is released by the TextureView when
				// it is destroyed.
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture st) {

			}
		});
		thumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
			@Override
			public void onScrollStateChange() {
				// Fires when a border drag changes scroll state, so the preview jumps to the
				// current cut start.
				seekToCutStart();//预览开始位置
			}

			@Override
			public void onScrollBorder(float leftDiff, float rightDiff) {
				updateCutRange();
			}
		});
	}

	//计算选中的裁剪时间段
	public final void updateCutRange() {
		// Border positions become a share of the strip width and then of the duration; e.g. a left
		// interval of 108 px on a 1080 px strip of a 20000 ms video gives startTime 2000.
		float proportionLeft = thumbnailView.getLeftInterval() / thumbnailLayout.getWidth();
		startTime = (int) (proportionLeft * mediaInfo.duration);

		float proportionRight = thumbnailView.getRightInterval() / thumbnailLayout.getWidth();
		endTime = (int) (proportionRight * mediaInfo.duration);

		startTimeText.setText(formatSeconds(startTime));
		endTimeText.setText(formatSeconds(endTime));
	}

	//预览裁剪的开始位置
	public final void seekToCutStart() {
		if (mediaPlayer != null) {
			// MediaPlayer.seekTo takes milliseconds, matching startTime.
			mediaPlayer.seekTo(startTime);
		}
	}

	//根据左右边框所在刻度，导出新的视频片段
	public final void exportClip() {
		// FFmpeg gets seconds: startTime 2000 and endTime 7500 give a seek of 2.0 and a duration
		// of 5.5 before Utils.roundFloat.
		float seekSeconds = Utils.roundFloat(startTime / 1000f);
		float durationSeconds = Utils.roundFloat((endTime - startTime) / 1000f);
		mediaPlayer.stop();
		final String newFile = VideoConfig.getVideoPath(getApplicationContext())
				+ System.currentTimeMillis() + ".mp4";
		String[] commandLine = CommandUtils.cutVideo(seekSeconds, durationSeconds, inputPath, newFile);
		loadingHint = showLoadingDialog();
		// Progress is written into the loading dialog's hint; on finish the new path goes back to
		// the caller under the same intent_path key the input arrived with.
		RxFFmpegInvoke.getInstance().runCommandRxJava(commandLine).subscribe(new RxFFmpegSubscriber() {
			@Override
			public void onFinish() {
				dismissLoadingDialog();
				Intent data = new Intent();
				data.putExtra("intent_path", newFile);
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onProgress(int progress, long progressTime) {
				loadingHint.setText(MessageFormat.format("正在编辑视频：{0}%", progress));
			}

			@Override
			public void onCancel() {
				dismissLoadingDialog();
				Toast.makeText(activity, "视频编辑取消", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String message) {
				dismissLoadingDialog();
				Toast.makeText(activity, "视频编辑失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//将毫秒格式化成秒
	public String formatSeconds(float milliseconds) {
		// Keeps one decimal and appends a double-prime mark; e.g. 2500 ms becomes 2.5″.
		DecimalFormat decimalFormat = new DecimalFormat("0.0″");
		return decimalFormat.format(milliseconds / 1000f);
	}

	//加载缩略图
	public final void loadThumbnails() {
		File cacheFiles = new File(cacheDir);
		File[] files = cacheFiles.listFiles();
		if (files != null) {
			// Sorting by path puts the numbered frames in order, so file i goes into the i-th
			// placeholder; files beyond the placeholder count are skipped.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String path = file.getAbsolutePath();
				if (i < thumbnailLayout.getChildCount()) {
					ImageView imageView = (ImageView) thumbnailLayout.getChildAt(i);
					// The tag marks a placeholder as already filled, so a repeated load does not
					// decode the same image again.
					if (imageView.getTag() == null) {
						imageView.setTag(path);
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	//初始化播放器，表面纹理可用时才初始化播放器
	public final void preparePlayer(SurfaceTexture st) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(inputPath);
			mediaPlayer.setSurface(new Surface(st));
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run even if player setup threw, since they depend only on mediaInfo and the
		// laid-out views.
		adjustLayout();
		generateThumbnails();
	}

	//生成缩略图
	public final void generateThumbnails() {
		//总时长
	    float duration = mediaInfo.duration;
		//分成十张图片
	    int intervalImageCount = 10;
		// Frames per second needed for ten images over the whole video; e.g. a 20 s video gives 10
		// / 20 = 0.5.
		float totalCount = duration / 1000;
	    float needCount = (float) intervalImageCount / totalCount;

	    // Each placeholder gets a tenth of the strip width; integer division can leave a few
	    // pixels unused.
	    int intervalImageWidth = thumbnailLayout.getWidth() / intervalImageCount;
		//生成空白图布局
	    for (int i = 0; i < intervalImageCount; i++) {
	    	ImageView frameImage = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					intervalImageWidth,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			frameImage.setLayoutParams(layoutParams);
			frameImage.setBackgroundColor(Color.parseColor("#666666"));
			frameImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnailLayout.addView(frameImage);
		}

		loadingHint = showLoadingDialog();
		// The %3d pattern gives each extracted frame its own numbered file in cacheDir, which
		// loadThumbnails reads once FFmpeg finishes.
		String[] command = CommandUtils.extractFrames(inputPath, needCount, cacheDir + "/%3d.jpg");

		RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
			@Override
			public void onFinish() {
				loadThumbnails();
				dismissLoadingDialog();
			}

			@Override
			public void onProgress(int progress, long progressTime) {
				loadingHint.setText(MessageFormat.format("正在解析视频：{0}%", progress));
			}

			@Override
			public void onCancel() {
				dismissLoadingDialog();
				Toast.makeText(activity, "视频解析取消", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String message) {
				dismissLoadingDialog();
				Toast.makeText(activity, "视频解析失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//根据视频的比例调整预览布局大小
	public final void adjustLayout() {
		// The preview fills the screen width and keeps the video's aspect; e.g. 1920x1080 on a
		// 1080 px wide screen gives a height of 607.
		float ratio = 1f * mediaInfo.getWidth() / mediaInfo.getHeight();
		ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
		layoutParams.width = Utils.getScreenWidth(activity);
		layoutParams.height = (int) (layoutParams.width / ratio);
		videoTextureView.setLayoutParams(layoutParams);
		//3秒占总时长的比例
		float interval = 3f / (mediaInfo.duration / 1000f);
		//最小可移动的单位
	    int minInterval = (int) (interval * thumbnailView.getWidth());
		// The border gap may not shrink below 3 seconds: for a 20000 ms video 3 / 20 = 0.15, and a
		// 1000 px wide thumbnail view gives a minimum of 150 px.
		thumbnailView.setMinInterval(minInterval);
		updateDurationTexts();
	}

	//更新时间显示
	public final void updateDurationTexts() {
		float duration = mediaInfo.duration;
		durationText.setText(formatDuration((int) duration));
		endTimeText.setText(formatSeconds(duration));
		endTime = (int) duration;
	}

	//格式化时长
	public final String formatDuration(int milliseconds) {
		// Splits whole seconds into hours, minutes and seconds, dropping the hour field when it is
		// zero; e.g. 65000 ms gives 01:05 and 3725000 ms gives 01:02:05.
		int secs = milliseconds / 1_000;
		int hours = secs / 3600;
		int minutes = (secs % 3600) / 60;
		int seconds = secs % 60;

		if (hours == 0) {
			return String.format("%02d:%02d", minutes, seconds);
		} else {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
	}
}
