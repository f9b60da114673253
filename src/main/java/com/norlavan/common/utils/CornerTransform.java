/*
 * Glide transformation that first centre-crops the image to the target size. It then paints the
 * cropped image through a BitmapShader as a rounded rectangle on a pool bitmap, and squares off
 * the corners that setCorners turns off. The radius and the four flags make up both the disk-cache
 * key and equals/hashCode, so Glide keeps transforms with different corners apart. setCorners
 * should run before the transform is handed to Glide, because the flags are read both when drawing
 * and when building the key.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the picture and rounds the chosen corners with the given
 * radius in pixels; all four are rounded until setCorners chooses.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key and the hash; changing it makes images cached under the old key
     * miss.
     */
    public static final String ID = "com.norlavan.common.utils.CornerTransform";

    public final float radius;
    public boolean leftTop = true;
    public boolean rightTop = true;
    public boolean leftBottom = true;
    public boolean rightBottom = true;

    /**
     * The context is not kept; only the radius is stored.
     */
    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** true rounds that corner. */
    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // get, unlike getDirty, returns a cleared bitmap, so everything outside the rounded shape
        // stays transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Without alpha, the cut-off corners could show up black instead of see-through.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius on both axes gives circular corners; a radius of at least half the
        // shorter side turns that side into a full semicircle.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that stay square are painted over with plain rectangles.
        if (!leftTop) {
            // Repaints this corner with the same shader, so the square patch shows the image's own
            // pixels. For example, radius 20 on a 200x100 image with rightTop off fills x 180 to
            // 200 and y 0 to 20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Concatenation writes the float with a decimal, so radius 12 with all corners on adds
        // "12.0truetruetruetrue" after ID.
        String key = ID + radius + leftTop + rightTop + leftBottom + rightBottom;
        messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // Matches the fields that feed the cache key, so two transforms are equal exactly when
        // they would cache the same.
        return radius == other.radius && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the cache key, so equal transforms always give the same
        // hash.
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }
}
