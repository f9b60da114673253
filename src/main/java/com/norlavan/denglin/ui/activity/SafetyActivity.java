/*
 * Runs a gesture-password screen whose mode comes from the integer action extra. Mode 1 checks a
 * gesture against the saved value and opens the wallet. Mode 2 checks it and then sends an empty
 * password to the server. Any other value sets a new password by asking for the same gesture
 * twice. Each gesture flows from onGestureComplete to handleGestureInput, which keeps the first
 * entry across calls. Server replies drop the cached key, post a wallet refresh and close the
 * screen.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.painter.OnGestureLockListener;
import com.norlavan.common.utils.AESUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.GestureLockView;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.view.PayWindow;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class SafetyActivity extends BaseActivity implements OnGestureLockListener {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.gesture_unlock_view)
    GestureLockView mGestureLockView;

    @BindView(R.id.safety_prompty)
    TextView promptyTv;

    @BindView(R.id.safety_subtitle)
    TextView subtitleTv;

    @BindView(R.id.safety_forgot_password)
    TextView forgotPasswordTv;

    /**
     * Mode read from the intent. It is 0 when the extra is absent, which selects the
     * set-new-password flow.
     */
    private int action;

    /**
     * The first accepted gesture. Empty means the next gesture starts a new attempt. Only a failed
     * verification resets it, so in set mode it survives a mismatching confirmation.
     */
    private String firstPassword;
    private String confirmPassword;
    /**
     * Encrypted value from the intent that verification compares against. When the extra is
     * missing this is null, and equals(null) is false, so no gesture matches.
     */
    private String savedSafePassword;
    /**
     * Created on first use and then reused, so its callback is attached only once.
     */
    private PayWindow payWindow;

    @Override
    public void onGestureReset() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safety;
    }

    /**
     * In mode 1 the subtitle is hidden and the forgot-password link is shown. Modes 0 and 2 share
     * the settings title.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        action = getIntent().getIntExtra("action", 0);
        savedSafePassword = getIntent().getStringExtra("safePassword");

        mTitleBar.bindActivity(this);
        mGestureLockView.setGestureLockListener(this);
        subtitleTv.setVisibility(action == 1 ? View.INVISIBLE : View.VISIBLE);
        mTitleBar.setTitle(action == 1 ? "安全验证" : "安全设置");
        forgotPasswordTv.setVisibility(action == 1 ? View.VISIBLE : View.INVISIBLE);
        forgotPasswordTv.setOnClickListener(v -> onForgotPasswordClick(v));
    }

    private void onForgotPasswordClick(View v) {
        showClearDialog();
    }

    @Override
    public void onGestureChanged(String password) {

    }

    /**
     * A null or empty gesture, or one shorter than four, is rejected: the pad clears after 500 ms
     * and firstPassword stays unchanged. An accepted gesture is handled first, and then the pad
     * resets at once.
     */
    @Override
    public void onGestureComplete(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            mGestureLockView.resetDelayed(500L);
            showPromptMessage(0);
            return;
        }
        handleGestureInput(password);
        mGestureLockView.reset();
    }

    /**
     * With no stored first entry, modes 1 and 2 verify at once and every other mode waits for a
     * confirmation. Example in mode 0: gesture 1234 is stored and prompt 1 is shown. Then 1235
     * fails the equals check and shows prompt 2, with 1234 still kept. A further 1234 matches and
     * is submitted.
     */
    private void handleGestureInput(String password) {
        if (TextUtils.isEmpty(firstPassword)) {
            this.firstPassword = password;
            if (action == 1) {
                verifyPassword();
            } else if (action == 2) {
                verifyPassword();
            } else {
                showPromptMessage(1);
            }
            return;
        }
        if (firstPassword.equals(password)) {
            this.confirmPassword = password;
            submitNewPassword();
            return;
        }
        showPromptMessage(2);
    }

    private void showClearDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setTitleText("清空安全密码");
        dialog.setMessageText("您是否需要清空安全密码？");
        dialog.setConfirmText("清空");
        dialog.setCancelText("取消");
        dialog.setConfirmTextColor(R.color.c_89c997);
        dialog.setOnButtonClickListener(s1 -> onClearDialogResult(s1));
        dialog.show();
    }

    private void onClearDialogResult(int s1) {
        // Only button code 1 leads on to the pay window; any other code does nothing here.
        if (s1 == 1) {
            showPayWindow();
        }
    }

    /**
     * Calling this while the window is already showing closes it instead of showing it again.
     */
    private void showPayWindow() {
        if (payWindow == null) {
            payWindow = new PayWindow(this);
            payWindow.setPayType(1);
            payWindow.setCallback(s -> onPayPasswordVerified(s));
        }
        if (payWindow.isShowing()) {
            payWindow.dismiss();
        } else {
            payWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onPayPasswordVerified(String s) {
        clearSafePassword(s);
    }

    private void submitNewPassword() {
        // The key is the member id followed by a fixed suffix. verifyPassword builds the key the
        // same way, and its comparison depends on that.
        String password = TokenUtils.getInstance().getMemberId() + "KEY_SUFFIX_PLACEHOLDER";
        String safePassword = AESUtils.encrypt(firstPassword, password);
        setSafePassword(safePassword);
    }

    private void verifyPassword() {
        String password = TokenUtils.getInstance().getMemberId() + "KEY_SUFFIX_PLACEHOLDER";
        String safePassword = AESUtils.encrypt(firstPassword, password);
        // The comparison is between encrypted strings; the plain gesture is never compared with
        // the saved value. On a match, mode 1 opens the wallet and finishes without a server call,
        // while mode 2 sends an empty value. A mismatch clears firstPassword so that the next
        // gesture is verified again.
        if (safePassword.equals(savedSafePassword)) {
            if (action == 1) {
                launchActivity(WalletActivity.class);
            } else {
                setSafePassword("");
            }
            finish();
        } else {
            firstPassword = "";
            showPromptMessage(3);
        }

    }

    /**
     * The pay window closes before the request. The loading indicator stays until one of the
     * result handlers hides it.
     */
    private void clearSafePassword(String s) {
        showLoading("");
        if (payWindow != null && payWindow.isShowing()) {
            payWindow.dismiss();
        }
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm("profit/account/clearSafePassword")
                .setTag(mRequestHeaders)
                .add("password", s)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        s1 -> onClearSuccess(s1),
                        e -> onClearError(e));
    }

    private void setSafePassword(String safePassword) {
        showLoading("");
        RxHttp.postForm("profit/account/setSafePassword")
                .setTag(mRequestHeaders)
                .add("safePassword", safePassword)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        s1 -> onSetSuccess(s1),
                        e -> onSetError(e));
    }

    /**
     * Removes this member's locally cached entry under the prefix-plus-member-id key and posts
     * WalletRefreshEvent with 0. It then shows the set message when action is 0 and the closed
     * message otherwise.
     */
    private void onSetSuccess(String s1) throws Throwable {
        hideLoading();
        MMKVUtils.remove("safe_password_key" + TokenUtils.getInstance().getMemberId());
        EventBus.getDefault().post(new WalletRefreshEvent(0));
        ToastUtils.showShortToast(action == 0 ? "设置成功" : "关闭成功");
        finish();
    }

    private void onSetError(Throwable e) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    private void onClearSuccess(String s) throws Throwable {
        // Unlike the set path, loading is hidden after a 500 ms delay while the screen finishes.
        hideLoadingDelayed(500L);
        MMKVUtils.remove("safe_password_key" + TokenUtils.getInstance().getMemberId());
        EventBus.getDefault().post(new WalletRefreshEvent(0));
        finish();
    }

    private void onClearError(Throwable e) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    /**
     * Codes 0 to 3 give the too-short, confirm-again, mismatch and wrong-gesture messages. The
     * three warnings use the caveat colour, and the confirm prompt uses a different one. Any other
     * code leaves the text unchanged.
     */
    private void showPromptMessage(int code) {
        switch (code) {
            case 0:
                promptyTv.setText("手势密码不能少于4位");
                promptyTv.setTextColor(getColor(R.color.c_caveat_n));
                break;
            case 1:
                promptyTv.setText("请再次输入手势密码");
                promptyTv.setTextColor(getColor(R.color.c_times_tx));
                break;
            case 2:
                promptyTv.setText("两次输入的手势密码不一致，请重新输入");
                promptyTv.setTextColor(getColor(R.color.c_caveat_n));
                break;
            case 3:
                promptyTv.setText("手势密码输入错误，请重新输入");
                promptyTv.setTextColor(getColor(R.color.c_caveat_n));
                break;
        }


    }
}
