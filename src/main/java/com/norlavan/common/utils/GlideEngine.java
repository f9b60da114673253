/*
 * Supplies the picture selector's image loading through Glide. Each load method first checks the
 * context with ActivityCompatHelper.assertValidRequest and returns without loading when that check
 * fails. It then builds a Glide request sized for its use, from full images down to small album
 * covers and grid cells. One shared instance is handed out by getInstance. loadImageBitmap
 * delivers a decoded Bitmap to a listener instead of a view, passing null on failure, while
 * pauseRequests and resumeRequests forward to Glide's request manager for the given context
 * without the validity check.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideEngine implements ImageEngine {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    public static GlideEngine instance;

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }

        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Glide 加载图片到 ImageView
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Album covers are decoded as Bitmaps at 180x180, scaled by sizeMultiplier 0.5, so Glide
        // requests about 90x90 pixels. CenterCrop fills that square before RoundedCorners(8)
        // rounds it, and the selector's placeholder shows while loading.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Glide 加载图片到 ImageView
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells load at 200x200 pixels with centerCrop, so each cell is a filled square
        // whatever the source's aspect ratio.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载指定宽高的图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, String url, int maxWidth, int maxHeight) {
        // The size limits here come from the caller: the request is decoded for maxWidth by
        // maxHeight with no crop transform.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    /**
     * 加载图片为 Bitmap
     */
    public void loadImageBitmap(@NonNull Context context, @NonNull String url, int imageWidth, int imageHeight, @Nullable OnCallbackListener<Bitmap> callback) {
        // Loads into a CustomTarget rather than a view, so the caller receives the Bitmap only
        // through the callback. A null callback is allowed, and then the result is dropped.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .override(imageWidth, imageHeight)
                .load(url)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onCall(resource);
                        }
                    }

                    // The target keeps no reference to the Bitmap, so there is nothing to release
                    // here, and the callback is not told about the clear.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure is reported as onCall(null), so a listener must treat null as no
                        // image rather than wait for another call.
                        if (callback != null) {
                            callback.onCall(null);
                        }
                    }
                });

    }

    @Override
    public void pauseRequests(Context context) {
        // No validity check here: Glide.with is called directly on whatever context is passed.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
