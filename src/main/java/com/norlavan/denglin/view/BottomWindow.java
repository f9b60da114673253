/*
 * Sets up a PopupWindow that spans the screen width, takes its height from its content, takes
 * focus and uses a slide animation style. While it is shown, the whole host activity window is
 * dimmed to 0.4 alpha. Only showAtLocation applies the dimming, so subclasses must be shown
 * through it. dismiss sets the alpha back to 1.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Base of the full-width bottom popups: slides in and dims the screen while shown.
 */
public class BottomWindow extends PopupWindow {

    public Activity activity;

    public BottomWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input such as the back key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.norlavan.common.R.style.mypopwindow_anim_style);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The alpha applies to the activity's entire window, so everything behind the popup is
        // dimmed.
        setWindowAlpha(0.4f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // PopupWindow's own closes, such as the back key, also go through dismiss, so they undim
        // the screen as well.
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
