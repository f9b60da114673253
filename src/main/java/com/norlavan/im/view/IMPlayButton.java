/*
 * Voice-message play button that drives the shared IMAudioHelper singleton for its own file path
 * and swaps its compound drawable between a tinted speaker icon and a frame animation. The
 * constructor reads the side from XML and shows the idle icon, and setPath binds a file. A click
 * or togglePlay either pauses or plays and registers this button as the finish callback, so
 * onFinish resets the icon. Only one helper exists, so the button counts as playing only while the
 * helper plays and its current path equals this button's path.
 */
package com.norlavan.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.norlavan.im.R;
import com.norlavan.im.interfaces.AudioFinishCallback;
import com.norlavan.im.utils.IMAudioHelper;

/**
 * Desc: 播放控制按钮,可独立播放语音,适用于可以播放语音场景
 */
public class IMPlayButton extends AppCompatTextView implements View.OnClickListener,
        AudioFinishCallback {

    /**
     * True puts the icon in the left compound slot (index 0); false puts it in the right slot
     * (index 2).
     */
    public boolean leftSide;
    public String path;
    /**
     * Held only while the animation runs, so showIdleIcon can stop it; null when idle.
     */
    public AnimationDrawable animationDrawable;

    public IMPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The side must be known before setLeftSide draws the first idle icon.
        leftSide = loadLeftSide(context, attrs);
        setLeftSide(leftSide);
        setOnClickListener(this);
    }

    /**
     * Walks only the attributes actually set in XML, so without the left attribute the result
     * stays true; the TypedArray is recycled before returning.
     */
    public final boolean loadLeftSide(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.lcim_chat_play_button);
        boolean left = true;
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.lcim_chat_play_button_left) {
                left = typedArray.getBoolean(attr, true);
            }
        }
        typedArray.recycle();
        return left;
    }

    public final boolean isPlaying() {
        // A null path never equals the current path, so a button with no path never reports
        // playing.
        return IMAudioHelper.getInstance().isPlaying() && IMAudioHelper.getInstance()
                .getCurrentPath().equals(path);
    }


    /**
     * 切换播放状态
     */
    public void togglePlay() {
        if (isPlaying()) {
            IMAudioHelper.getInstance().pause();
            showIdleIcon();
        } else {
            // play runs before setFinishCallback, and the callback replaces whichever button
            // registered before.
            IMAudioHelper.getInstance().play(path);
            IMAudioHelper.getInstance().setFinishCallback(this);
            showPlayingAnimation();
        }
    }

    /**
     * 切换播放状态
     */
    public void togglePlayback() {
        if (isPlaying()) {
            IMAudioHelper.getInstance().pause();
            showIdleIcon();
        } else {
            IMAudioHelper.getInstance().play(path);
            IMAudioHelper.getInstance().setFinishCallback(this);
            showPlayingAnimation();
        }
    }

    public final void showPlayingAnimation() {
        setCompoundDrawablesWithIntrinsicBounds(leftSide ?
                R.drawable.lcim_chat_anim_voice_left : 0, 0, leftSide ? 0 :
                R.drawable.lcim_chat_anim_voice_left, 0);
        // The slot read must follow the set call, and the cast expects that drawable resource to
        // be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) getCompoundDrawables()[leftSide ? 0 : 2];
        animationDrawable.start();
    }

    public final void showIdleIcon() {
        // Calling stop on the shared helper means every idle redraw halts current playback, even
        // another button's; in the pause branches it follows pause.
        IMAudioHelper.getInstance().stop();
        VectorDrawableCompat speakerDrawable = VectorDrawableCompat.create(getResources(),
                R.drawable. ic_chat_send_voice_ic, getContext().getTheme());
        // Left-side icons get one fixed color, right-side icons the theme color.
        if (leftSide) {
            speakerDrawable.setTint(getContext().getResources().getColor(com.norlavan.common.R.color.c_c7c7c7));
        } else {
            speakerDrawable.setTint(getContext().getResources().getColor(com.norlavan.common.R.color.c_theme_n));
        }
        setCompoundDrawablesWithIntrinsicBounds(leftSide ? speakerDrawable : null, null,
                leftSide ? null : speakerDrawable, null);
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * 点击切换播放状态
     */
    @Override
    public void onClick(View v) {
        if (IMAudioHelper.getInstance().isPlaying() && IMAudioHelper.getInstance()
                .getCurrentPath().equals(path)) {
            IMAudioHelper.getInstance().pause();
            showIdleIcon();
        } else {
            IMAudioHelper.getInstance().play(path);
            IMAudioHelper.getInstance().setFinishCallback(this);
            showPlayingAnimation();
        }
    }

    /**
     * 播放完成回调
     */
    @Override
    public void onFinish() {
        // Reached after a play branch registered this button; resets to the speaker icon and drops
        // the animation.
        showIdleIcon();
    }

    /**
     * 设置是否播放路线(调整drawableLeft还是drawableRight)
     * @param leftSide
     */
    public void setLeftSide(boolean leftSide) {
        this.leftSide = leftSide;
        // Also runs from the constructor, so creating a button calls stop on the helper through
        // showIdleIcon.
        showIdleIcon();
    }

    /**
     * 语音文件本地存放路径
     * @param path
     */
    public void setPath(String path) {
        // A recycled button shows the animation when the shared player is already on this path,
        // taking back the finish callback; otherwise it shows idle.
        this.path = path;
        if (isPlaying()) {
            IMAudioHelper.getInstance().setFinishCallback(this);
            showPlayingAnimation();
        } else {
            showIdleIcon();
        }
    }

}
