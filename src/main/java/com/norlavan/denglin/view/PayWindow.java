/*
 * Shows a password-entry popup whose custom keyboard feeds key strings into a password field, and
 * passes the text to the registered WindowCallback once the field reports a finished entry.
 * Showing the popup fades the host activity window to 0.4 alpha and clears any earlier password,
 * and every dismiss restores alpha 1.0. The close button dismisses directly unless payType is 0,
 * in which case a confirmation dialog is shown first and only result 0 from it closes the popup.
 */
package com.norlavan.denglin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlavan.common.view.CustomerKeyboard;
import com.norlavan.common.view.MNPasswordEditText;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;

/**
 * 支付密码
 */
public class PayWindow extends PopupWindow implements CustomerKeyboard.CustomerKeyboardClickListener {

    /**
     * Host activity, used to inflate the layout, build the abandon dialog and change window alpha,
     * so it must be non-null from construction on.
     */
    public Activity activity;

    public MNPasswordEditText passwordEditText;
    public CustomerKeyboard keyboard;
    public ImageView closeButton;

    public WindowCallback callback;

    /**
     * Chooses close behaviour and wording: 0 (the default) confirms before closing, any other
     * value closes at once; 1 and 2 select withdrawal and unbinding texts, every other value the
     * payment texts.
     */
    public int payType = 0;

    public PayWindow(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    @SuppressLint("InflateParams")
    public final void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take input focus; entry comes only through the in-popup
        // CustomerKeyboard, not the system keyboard.
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);

        View view = LayoutInflater.from(activity).inflate(R.layout.window_pay, null);
        setContentView(view);

        passwordEditText = view.findViewById(R.id.password_mnp_edit_text);
        keyboard = view.findViewById(R.id.custom_key_board);
        closeButton = view.findViewById(R.id.pay_close);

        // 监听用户的点击事件
        keyboard.setOnCustomerKeyboardClickListener(this);
        // Every text change is forwarded, but notifyTextChanged drops those not marked finished.
        passwordEditText.setOnTextChangeListener((text, isFinish) -> notifyTextChanged(text, isFinish));
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void notifyTextChanged(String text, boolean isFinish) {

        // Partial input is ignored; only a completed password reaches the callback, and nothing
        // happens if no callback has been set.
        if (callback != null && isFinish) {
            callback.onInput(text);
        }
    }

    private void onCloseClick(View v) {
        if (payType == 0) {
            // 提示用户
            showAbandonDialog();
        } else {
            dismiss();
        }
    }

    public final void showAbandonDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(activity);
        dialog.setMessage(getAbandonMessage());
        dialog.setConfirmText(getPayButtonText());
        dialog.setConfirmTextColor(R.color.c_89c997);
        dialog.setCancelText("放弃");
        dialog.setOnClickCallback(this::onAbandonResult);
        dialog.show();
    }

    /**
     * Result 0 closes the popup; any other result leaves it open so the user can keep typing.
     */
    private void onAbandonResult(int result) {

        if (result == 0) {
            dismiss();
        }
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public final String getPayButtonText() {
        String buttonText;
        if (payType == 1) {
            buttonText = "继续提现";
        } else if (payType == 2) {
            buttonText = "继续解绑";
        } else {
            buttonText = "继续付款";
        }

        return buttonText;
    }

    public final String getAbandonMessage() {
        String message;
        if (payType == 1) {
            message = "是否放弃提现";
        } else if (payType == 2) {
            message = "是否放弃解绑";
        } else {
            message = "是否放弃付款？";
        }

        return message;
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    /**
     * super runs first so the popup is on screen before the host dims; clearing afterwards means
     * each show starts with an empty field.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // 设置透明
        setWindowAlpha(0.4f);

        // 清空密码
        clearPassword();
    }

    /**
     * Restores full opacity on every close path, including the close button and the abandon
     * dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // 透明度
        setWindowAlpha(1.0f);
    }

    /**
     * 设置窗口的透明度
     */
    public final void setWindowAlpha(float alpha) {
        // Alpha is set on the activity window's attributes, fading the whole host window; the
        // attributes must be written back with setAttributes for the change to apply.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * 清空密码
     */
    public void clearPassword() {
        if (passwordEditText != null) {
            passwordEditText.setText("");
        }
    }

    @Override
    public void click(String number) {
        // Each key press appends its string; the field itself decides when the entry is finished
        // and then triggers notifyTextChanged.
        passwordEditText.addPassword(number);
    }

    @Override
    public void delete() {
        passwordEditText.deletePassword();
    }

    /**
     * 监听用户输入的回调接口
     */
    public interface WindowCallback {
        void onInput(String password);
    }
}
