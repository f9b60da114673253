// Stand-in for uCrop (com.yalantis.ucrop, PictureSelector's fork, not served): how the crop screen
// loads its pictures.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    /** Hears the loaded bitmap, or null when loading failed. */
    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
