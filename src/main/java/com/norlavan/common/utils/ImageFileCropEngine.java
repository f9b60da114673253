/*
 * Starts a uCrop session for a picked image at a fixed aspect ratio and lets uCrop load its
 * previews through Glide. x and y set the ratio, 1:1 by default, and the bottom controls and crop
 * grid are hidden. Both image loaders skip the request when ImageLoaderUtils.isContextValid
 * rejects the context, and the bitmap loader hands null to its listener on failure. The crop
 * result returns to the given fragment under requestCode.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

public class ImageFileCropEngine implements CropFileEngine {

    /**
     * x and y form the ratio x:y passed to withAspectRatio, e.g. (16, 9) for a wide crop.
     */
    public float x = 1;
    public float y = 1;

    public ImageFileCropEngine() {
    }

    public ImageFileCropEngine(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setShowCropGrid(false);
        options.withAspectRatio(x,y);
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Skips Glide when the context is a finishing or destroyed Activity, or a
                // ContextWrapper whose base is one.
                if (!ImageLoaderUtils.isContextValid(context)) {
                    return;
                }
                // Preview thumbnails are fixed at 180x180 pixels.
                Glide.with(context)
                        .load(url)
                        .override(180, 180)
                        .into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                if (!ImageLoaderUtils.isContextValid(context)) {
                    return;
                }
                // Decoded at the caller's maximum size. The callback gets the Bitmap, or null from
                // onLoadFailed, and is skipped when null.
                Glide.with(context)
                        .asBitmap()
                        .override(maxWidth, maxHeight)
                        .load(url)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
            }
        });
        // Started with the fragment's activity but also the fragment, so the crop result is
        // delivered to that fragment's onActivityResult under requestCode.
        uCrop.start(fragment.getActivity(), fragment, requestCode);
    }
}
