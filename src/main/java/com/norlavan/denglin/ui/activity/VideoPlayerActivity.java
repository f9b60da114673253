/*
 * Plays one video in a GSY detail player, showing a cover image until playback starts and using
 * the layout's own back button. The path and cover URL come from intent extras.
 * getGSYVideoOptionBuilder turns them into player options, and initVideoBuilderMode applies those
 * before startPlayLogic. The activity is added to ActivityStackManager on create and removed on
 * destroy.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zackratos.ultimatebarx.library.UltimateBarX;

public class VideoPlayerActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {


	/**
	 * 视频
	 */
	public String videoPath;
	/**
	 * 封面图
	 */
	public String coverUrl;
	/**
	 * 播放器
	 */
	public StandardGSYVideoPlayer player;
	public AppCompatImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		UltimateBarX.statusBar(this)
				.fitWindow(true)
				.light(false)
				.colorRes(R.color.black)
				.apply();
		ActivityStackManager.getInstance().addActivity(this);
		videoPath = getIntent().getStringExtra("path");
		coverUrl = getIntent().getStringExtra("coverPicture");
		player = findViewById(R.id.detail_player);
		// This layout back button replaces the player's built-in one, which is hidden below.
		backButton = findViewById(R.id.common_map_back);
		player = findViewById(R.id.detail_player);
		//隐藏title
		player.getTitleTextView().setVisibility(View.GONE);
		//隐藏返回键
		player.getBackButton().setVisibility(View.GONE);
		// Called before startPlayLogic so the player is set up from getGSYVideoOptionBuilder() before playback begins.
		initVideoBuilderMode();
		//开始播放
		player.startPlayLogic();
		//返回
		backButton.setOnClickListener(this::onBackClick);
	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	public boolean getDetailOrientationRotateAuto() {
		return false;
	}

	@Override
	public void clickForFullScreen() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().removeActivity(this);
	}

	@Override
	public StandardGSYVideoPlayer getGSYVideoPlayer() {
		return player;
	}

	@Override
	public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
		// The cover loads asynchronously into a new ImageView that the player shows as its
		// thumbnail.
		ImageView ivCover = new ImageView(this);
		Glide.with(this).load(coverUrl).apply(GlideUtils.getTimeImageOptions()).into(ivCover);
		// Caching while playing and touch gestures are on; automatic rotation and landscape lock
		// are off.
		return new GSYVideoOptionBuilder()
				.setThumbImageView(ivCover)
				.setUrl(videoPath)
				.setCacheWithPlay(true)
				.setVideoTitle(" ")
				.setIsTouchWiget(true)
				.setRotateViewAuto(false)
				.setLockLand(false)
				.setShowFullAnimation(false)
				.setNeedLockFull(true)
				.setSeekRatio(1);
	}
}
