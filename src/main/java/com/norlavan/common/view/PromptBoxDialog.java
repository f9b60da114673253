/*
 * Inflates dialog_prompt_box in the constructor and keeps its four text views, so every setter
 * works before show(). Both buttons go through onButtonClick, and onCreate only styles the window
 * when the dialog is shown. Setters write straight to the views. Each listener setter stores into
 * the one listener field, so whichever was called last is the one told.
 */
package com.norlavan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norlavan.common.R;

/**
 * Prompt with an optional title, a message and two buttons: cancel on the left (index 0) and
 * confirm on the right (index 1). A click closes the dialog, then tells the listener the index.
 * Screens set the texts, colours and listener under several names; they all hand on to one setter.
 */
public class PromptBoxDialog extends Dialog {

    /** Told which button closed the dialog: 0 cancel, 1 confirm. */
    public interface OnButtonClickListener {
        void onClick(int index);
    }

    /**
     * Views from dialog_prompt_box, looked up once; each setter below writes to one of them.
     */
    public TextView titleTv;
    public TextView contentTv;
    public TextView cancelTv;
    public TextView sureTv;

    /**
     * One listener at a time; when it is null, a click only closes the dialog.
     */
    public OnButtonClickListener listener;

    public PromptBoxDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt_box);
        titleTv = findViewById(R.id.prompt_box_title);
        contentTv = findViewById(R.id.prompt_box_content);
        cancelTv = findViewById(R.id.prompt_box_cancel);
        sureTv = findViewById(R.id.prompt_box_sure);
        // The title stays hidden until setTitle gets non-empty text.
        titleTv.setVisibility(View.GONE);
        cancelTv.setOnClickListener(v -> onButtonClick(0));
        sureTv.setOnClickListener(v -> onButtonClick(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the layout's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen, e.g. 864 px on a 1080 px screen; height follows the
            // content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onButtonClick(int index) {
        // Dismiss comes first, so the listener runs with the dialog already closing and can open
        // another dialog or screen.
        dismiss();
        if (listener != null) {
            listener.onClick(index);
        }
    }

    /** Shows the title above the message; no title is shown until one is set. */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        titleTv.setText(title);
        // Null or empty text hides the title row again.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Takes a colour resource id, not a colour value; ContextCompat resolves it through the
     * dialog's context, so a raw ARGB int is not a valid argument.
     */
    public void setTitleColor(@ColorRes int colorRes) {
        titleTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Unlike setTitle, this leaves the message view's visibility as it is.
     */
    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * setContentText, setMessage and setMessageText are further names for setContent.
     */
    public void setContentText(String content) {
        setContent(content);
    }

    public void setMessage(String content) {
        setContent(content);
    }

    public void setMessageText(String content) {
        setContent(content);
    }

    /**
     * Text of the left button, which reports index 0; setLeftText sets the same view.
     */
    public void setCancelText(String text) {
        cancelTv.setText(text);
    }

    public void setLeftText(String text) {
        setCancelText(text);
    }

    /** View.GONE leaves the confirm button alone. */
    public void setCancelVisibility(int visibility) {
        cancelTv.setVisibility(visibility);
    }

    /**
     * Text of the right button, which reports index 1; setRightText and setButtonText set the same
     * view.
     */
    public void setConfirmText(String text) {
        sureTv.setText(text);
    }

    public void setRightText(String text) {
        setConfirmText(text);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /**
     * Colour resource id, resolved like setTitleColor; the next four methods are names for this
     * one and affect only the confirm button.
     */
    public void setConfirmTextColor(@ColorRes int colorRes) {
        sureTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setConfirmColor(@ColorRes int colorRes) {
        setConfirmTextColor(colorRes);
    }

    public void setRightTextColor(@ColorRes int colorRes) {
        setConfirmTextColor(colorRes);
    }

    public void setButtonColor(@ColorRes int colorRes) {
        setConfirmTextColor(colorRes);
    }

    public void setButtonTextColor(@ColorRes int colorRes) {
        setConfirmTextColor(colorRes);
    }

    /**
     * Replaces the stored listener; each setter after this one writes the same field, so only the
     * last listener set, under whatever name, is called.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnDialogClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnResultListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnConfirmListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnChooseListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnSelectListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnActionListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnBtnClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnOptionClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setBoxListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setCallback(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    /**
     * Passing null here or to any alias removes the listener, so the buttons then only close the
     * dialog.
     */
    public void setOnClickCallback(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }
}
