/*
 * Gives a GSYVideoPlayer its own layout and its own visibility rules for the start button, loading
 * view, bottom progress bar and thumbnail layer in each playback state. The base player calls each
 * changeUiTo method when its state changes. The preparing and buffering states show only the
 * loading view and may start its animation, while the pause, complete, error, playing and normal
 * states reset that animation. A single tap on the video goes to clickStartIcon, and swipe
 * gestures for position, volume and brightness are switched off.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

/**
 * 自定义UI播放器
 */
public class CustomizeVideoPlayer extends StandardGSYVideoPlayer {

    public CustomizeVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomizeVideoPlayer(Context context) {
        super(context);
    }

    public CustomizeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_customize_player;
    }

    /** 加载中切换状态 */
    @Override
    public void changeUiToPlayingBufferingShow() {
        LogUtils.e("","changeUiToPlayingBufferingShow:wu");
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The animation is started only when its state reads 0, so repeated buffering calls do not
        // restart it from another state.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView)mLoadingProgressBar).getCurrentState() == 0){
                ((ENDownloadView)mLoadingProgressBar).start();
            }
        }
    }

    /** 准备中界面切换 */
    @Override
    public void changeUiToPreparingShow() {
        LogUtils.e("","changeUiToPreparingShow:wu");
        // Preparing looks the same as buffering: only the loading view is visible.
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView)mLoadingProgressBar).getCurrentState() == 0){
                ((ENDownloadView)mLoadingProgressBar).start();
            }
        }
    }

    /** 暂停中切换状态 */
    @Override
    public void changeUiToPauseShow() {
        LogUtils.e("","changeUiToPauseShow:wu");
        // Pause keeps the bottom progress bar visible alongside the start button, and it is the
        // only state here that calls updatePauseCover.
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        updateStartImage();
        updatePauseCover();
    }

    /** 完成状态UI切换 */
    @Override
    public void changeUiToCompleteShow() {
        LogUtils.e("","changeUiToCompleteShow:VISIBLE");
        // On completion the thumbnail layer returns over the video, unlike the error state, which
        // hides it.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /** 错误时切换UI状态 */
    @Override
    public void changeUiToError() {
        LogUtils.e("","changeUiToError:INVISIBLE");
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /** 播放中切换UI状态 */
    @Override
    public void changeUiToPlayingShow() {
        LogUtils.e("","changeUiToPlayingShow:INVISIBLE");
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // Hiding the thumbnail layer while playing lets the video surface show through.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /** 还原UI状态 */
    @Override
    public void changeUiToNormal() {
        LogUtils.e("","changeUiToNormal:VISIBLE");
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
    }

    @Override
    public void hideAllWidget() {
        // When the base player hides its widgets, this keeps only the bottom progress bar visible
        // and removes the start button.
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
       // Sends a single tap to clickStartIcon instead of the base player's toggling of its
       // controls.
       clickStartIcon();
    }

    @Override
    public void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
    }

    /** 关闭滑动调节进度、音量和亮度 */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The base logic runs first and may set these flags. Clearing them afterwards means no
        // swipe moves the position, volume or brightness; clearing them before super would let it
        // set them again.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;

    }
}
