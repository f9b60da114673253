/*
 * Shows an app-update prompt whose title, subtitle, body, mode and callback are kept in fields.
 * They are copied into the views only in onCreate, which runs when the dialog is first shown.
 * Values must therefore be set before show; changing them afterwards does not update the displayed
 * text. The update button calls the callback and closes, and mode decides whether the user can
 * back out.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.denglin.R;

public class UpdataAppDialog extends Dialog {

    /**
     * There is no setter for title; it is set by assigning this public field before the dialog is
     * shown.
     */
    public String title;

    public String subtitle;

    public String content;

    // 0 shows the cancel button and lets the dialog be cancelled
    public int mode = 0;

    public TextView titleView;

    public TextView subtitleView;

    public TextView cancelButton;

    public TextView updateButton;

    public TextView contentView;

    public OnClickCallback callback;

    public UpdataAppDialog(@NonNull Context context) {
        super(context, R.style.PermissionStatementDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts non-cancelable; the final setting is made from mode at the end of this method.
        setCancelable(false);
        setContentView(R.layout.dialog_update_app);
        titleView = findViewById(R.id.updata_app_title);
        subtitleView = findViewById(R.id.updata_app_subtitle);
        cancelButton = findViewById(R.id.updata_app_cancel);
        updateButton = findViewById(R.id.updata_app_up);
        contentView = findViewById(R.id.updata_app_content);
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        updateButton.setOnClickListener(v -> onUpdateClick(v));

        // Empty or null fields leave whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // Any mode other than 0 hides cancel and blocks back-key and outside-touch dismissal, so
        // the dialog then closes only through the update button.
        cancelButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        setCancelable(mode == 0);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onUpdateClick(View view) {
        // Without a callback the update button just closes the dialog.
        if (null != callback) {
            callback.onUpdate();
        }
        dismiss();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public interface OnClickCallback {
        void onUpdate();
    }
}
