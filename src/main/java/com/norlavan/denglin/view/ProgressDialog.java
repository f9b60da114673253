/*
 * Progress dialog with a title, a progress bar with an "N %" label, a cancel button and an action
 * button that notifies OnClickCallback and then dismisses. Setters store values in fields and
 * touch views only once they exist, so values set before the first show are applied in onCreate.
 * onCreate ends by hiding the cancel button and the whole button row and labelling the action
 * button "安装", so callers reveal them with the visibility setters after creation.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.denglin.R;

import java.text.MessageFormat;

public class ProgressDialog extends Dialog {

    public TextView cancelButton;
    public TextView upButton;
    public TextView titleView;
    public TextView progressTextView;
    public ProgressBar progressBar;
    public LinearLayout buttonLayout;

    public OnClickCallback callback;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.PermissionStatementDialog);
    }

    public String message;
    public int progress;
    /**
     * Also decides cancelability in onCreate: 0 lets back and outside touches close the dialog,
     * any other value blocks them.
     */
    public int cancelFlag = 0; // 为0时显示取消按钮且可取消

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onUpClick(View v) {

        if (callback != null) {
            callback.onConfirm();
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_progress);
        titleView = (TextView) findViewById(R.id.dialog_progress_title);
        progressTextView = (TextView) findViewById(R.id.dialog_progress_progress);
        cancelButton = (TextView) findViewById(R.id.dialog_progress_cancel);
        upButton = (TextView) findViewById(R.id.dialog_progress_up);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progress_progressbar);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog_progress_btn_lay);

        cancelButton.setOnClickListener(this::onCancelClick);

        // An empty or null message keeps the layout's own title text.
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }

        progressBar.setProgress(progress);
        // e.g. progress 45 gives "45 %"; MessageFormat applies locale grouping, so 1000 would show
        // "1,000 %".
        progressTextView.setText(MessageFormat.format("{0} %", progress));

        // 取消按钮
        cancelButton.setVisibility(cancelFlag == 0 ? View.VISIBLE : View.GONE);

        // 操作按钮
        upButton.setOnClickListener(this::onUpClick);
        // Overrides the setCancelable(false) made at the start of onCreate.
        setCancelable(cancelFlag == 0);

        // Runs after the cancelFlag-based visibility, so the cancel button ends hidden whatever
        // cancelFlag is until setCancelVisibility is called later.
        setCancelVisibility(View.GONE);
        setButtonLayoutVisibility(View.GONE);

        upButton.setText("安装");
    }

    public void setButtonLayoutVisibility(int visibility) {
        if (buttonLayout != null) {
            buttonLayout.setVisibility(visibility);
        }
    }

    public void setCancelVisibility(int visibility) {
        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
    }

    public void setCancelFlag(int cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    public void setProgress(int progress) {
        // Stored so a value set before onCreate is applied when the views are built.
        this.progress = progress;

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (progressTextView != null) {
            progressTextView.setText(MessageFormat.format("{0} %", progress));
        }
    }

    /**
     * Overloads Dialog.setTitle for String arguments and sets the layout's title view, not the
     * window title.
     */
    public void setTitle(String message) {

        this.message = message;
        if (titleView != null) {
            titleView.setText(message);
        }
    }

    public void setUpButtonText(String text) {
        // The text is not stored, so a call before onCreate has no effect and onCreate sets "安装"
        // anyway.
        if (upButton != null) {
            upButton.setText(text);
        }
    }

    public interface OnClickCallback {
        void onConfirm();
    }
}
