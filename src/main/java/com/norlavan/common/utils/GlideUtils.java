/*
 * Builds preset Glide RequestOptions for the app's kinds of image. Each factory returns a new
 * options object that pairs a crop or shape transform with an error drawable for that kind. Corner
 * radii are taken in dp and converted with DisplayUtil.dpToPx before Glide sees them. The moment
 * preset alone turns off disk caching.
 */
package com.norlavan.common.utils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlavan.common.R;

public class GlideUtils {

    /**
     * DiskCacheStrategy.NONE means a moment image is fetched and decoded from its source on each
     * load that misses the memory cache.
     */
    public static RequestOptions getMomentImageOptions() {
        return RequestOptions
                .centerCropTransform()
                .centerCrop()
                .error(R.drawable.ic_moment_img_error)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static RequestOptions getGroupAvatarOptions() {
        return RequestOptions.bitmapTransform(new CircleCrop())
                .error(R.drawable.ic_default_group_avatar)
                .skipMemoryCache(false);
    }

    public static RequestOptions getAvatarOptions() {
        return RequestOptions
                .bitmapTransform(new CircleCrop())
                .error(R.drawable.ic_default_avatar)
                .skipMemoryCache(false);
    }

    /**
     * radios is in dp, e.g. 8 becomes DisplayUtil.dpToPx(8) pixels of corner radius. No crop is
     * applied before the rounding.
     */
    public static RequestOptions getDatingAvatarOptions(int radios) {
        return RequestOptions
                .bitmapTransform(new RoundedCorners(DisplayUtil.dpToPx(radios)))
                .error(R.drawable.ic_dating_default_avatar)
                .skipMemoryCache(false);
    }

    public static RequestOptions getTimeImageOptions() {
        return RequestOptions
                .centerCropTransform()
                .centerCrop()
                .error(R.drawable.ic_time_img_error)
                .skipMemoryCache(false);
    }

    /**
     * MultiTransformation runs CenterCrop first and then rounds the corners of the cropped result,
     * so the corners sit on the visible square rather than on the uncropped image.
     */
    public static RequestOptions getTimeRoundedOptions(int radios) {
        return RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(DisplayUtil.dpToPx(radios))))
                .error(R.drawable.ic_time_img_error)
                .skipMemoryCache(false);
    }

    public static RequestOptions getGroupInfoOptions(int radios) {
        return RequestOptions
                .bitmapTransform(new RoundedCorners(DisplayUtil.dpToPx(radios)))
                .error(R.drawable.ic_group_info_organization)
                .skipMemoryCache(false);
    }

}
