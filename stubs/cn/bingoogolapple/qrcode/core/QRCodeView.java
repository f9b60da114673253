// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served): the scanner view. The camera is a
// device and is not reached here: starting and stopping it only tracks state, and no frame is ever
// read. A decoded text reaches the Delegate through decodeQRCode (a picture file, decoded with
// ZXing) or through the delegate itself.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    /** Hears the scanner. */
    public interface Delegate {

        /** A code was read; result is its text, or null when none could be read. */
        void onScanQRCodeSuccess(String result);

        /** The camera picture turned dark (isDark true) or light again. */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotting;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        closeFlashlight();
        mCameraOpen = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Reads a code from the picture at picturePath and tells the delegate its text. */
    public void decodeQRCode(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        String result = bitmap == null ? null : processBitmapData(bitmap);
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in bitmap, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
