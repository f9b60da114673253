/*
 * Shows an action popup with blacklist, complaint, delete and cancel items and reports the chosen
 * item as an int code through WindowCallback. Showing through showAtLocation fades the host
 * activity's window to 40% opacity, and each dismiss restores it to full, so those two overrides
 * must stay paired. Each tap dismisses first and then reports a code: 0 for blacklist, 1 for
 * complaint, 2 for delete. Cancel reports nothing.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.denglin.R;

public class UserInfoWindow extends PopupWindow implements View.OnClickListener {

    public Activity activity;

    public WindowCallback callback;

    public UserInfoWindow(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    public final void initView() {
        // Full screen width, with the height wrapped to the list of items.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //如果需要点击返回实现返回键的响应需要设置setFocusable(true)获取焦点
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_user_info, null);
        setContentView(view);

        TextView blacklistView = view.findViewById(R.id.user_info_blacklist);
        TextView complaintView = view.findViewById(R.id.user_info_complaint);
        TextView deleteView = view.findViewById(R.id.user_info_delete);
        TextView cancelView = view.findViewById(R.id.user_info_cancel);
        // The popup itself is the click listener for all four items; onClick tells them apart by
        // view id.
        blacklistView.setOnClickListener(this);
        complaintView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    //设置Activity的背景暗的程度
    public final void setWindowAlpha(float alpha) {
        // This changes the alpha of the whole activity window, making its content translucent
        // rather than adding a dim layer. Clearing FLAG_DIM_BEHIND keeps a system dim from
        // stacking on top.
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Alpha is restored after each dismiss, including the one onClick performs, so the fade
        // ends with the popup.
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method applies the fade; other PopupWindow show methods are not
        // overridden here and leave the activity at its current alpha.
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.4f);
    }

    /**
     * Same effect as setCallback; a later call replaces the earlier callback.
     */
    public void setOnItemClickListener(WindowCallback callback) {
        setCallback(callback);
    }

    public interface WindowCallback {
        void onAction(int type);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means the activity alpha is already back to 1.0 when the
        // callback runs.
        dismiss();
        switch (v.getId()) {
            case R.id.user_info_blacklist:
                if (callback != null) {
                    callback.onAction(0);
                }
                break;
            case R.id.user_info_complaint:
                if (callback != null) {
                    callback.onAction(1);
                }
                break;
            case R.id.user_info_delete:
                if (callback != null) {
                    callback.onAction(2);
                }
                break;
            // Cancel, and any other id, only dismisses.
            default:
                break;
        }
    }
}
