package com.norlavan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps for the gesture lock points.
 */
public class BitmapUtil {

    /**
     * Decodes the drawable resource scaled to a square as wide as the point (twice its radius).
     *
     * @return the bitmap, or null when the resource is no bitmap
     */
    public static Bitmap decodeBitmap(Context context, int radius, int drawableId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (source == null || radius <= 0) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, radius * 2, radius * 2, true);
    }
}
