/*
 * Shows a full-screen popup with one text area and a close icon; the text is filled through
 * setContent after construction.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.denglin.R;

public class TextWindow extends PopupWindow {

    public Activity activity;

    public TextView textView;

    public TextWindow(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    public final void initView() {
        // -1 is MATCH_PARENT, so the popup covers the whole screen in both directions.
        setWidth(-1);
        setHeight(-1);
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        //如果需要点击返回实现返回键的响应需要设置setFocusable(true)获取焦点
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_text, null);
        setContentView(view);
        textView = (TextView) view.findViewById(R.id.window_text);
        ImageView cancelView = (ImageView) view.findViewById(R.id.window_cancel);
        // Tapping the close icon dismisses the popup.
        cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    public void setContent(String content) {
        // textView is assigned in the constructor; this check only skips setting text if the
        // layout lookup found nothing.
        if (textView != null) {
            textView.setText(content);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
