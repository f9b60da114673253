/*
 * Lets the user set a payment password confirmed by an SMS code. The send button requests a code
 * for the "setPayPassword" action and, on success, locks itself for a 60-second countdown shown on
 * its label. The submit button checks that both password fields are filled and equal and that a
 * code was entered. It then posts the password and code. On success it posts a wallet refresh
 * event and closes the screen.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/*
 * 设置支付密码
 */
public class PaymentPasswordActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.payment_password1)
    public EditText passwordEd1;
    @BindView(R.id.payment_password2)
    public EditText passwordEd2;
    @BindView(R.id.payment_password_edit_code)
    public EditText codeEd;
    @BindView(R.id.payment_password_subtitle)
    public TextView subTitleTv;
    @BindView(R.id.payment_password_send_sms)
    public TextView sendSmsTv;

    /**
     * Optional title from the intent; when empty, the title bar keeps its own text.
     */
    public String title;
    /**
     * Length of the resend lock in seconds; both the countdown label and the point where the
     * button re-enables use it.
     */
    public final long resendIntervalSeconds = 60;
    /**
     * Handle of the resend countdown; it is not bound through RxLife, so onDestroy and the final
     * tick dispose it.
     */
    public Disposable countdownDisposable;

    /**
     * The three values are read from the inputs on submit and kept in fields because
     * setPayPassword reads them afterwards.
     */
    public String password;
    public String confirmPassword;
    public String authCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_password;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");

        mTitleBar.bindActivity(this);
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
    }

    @OnClick({R.id.payment_password_send_sms, R.id.payment_password_btn})
    public void onClick(View view) {
        if (clickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.payment_password_send_sms:
                requestSmsCode();
                break;
            case R.id.payment_password_btn:
                // The keyboard is hidden before validation so the toasts are not covered.
                SystemUtils.hideSoftInput(this);

                password = passwordEd1.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    // Each empty field shows its own hint as the toast text, so every input needs
                    // a hint in the layout.
                    ToastUtils.showShortToast(passwordEd1.getHint().toString());
                    return;
                }

                confirmPassword = passwordEd2.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showShortToast(passwordEd2.getHint().toString());
                    return;
                }

                // This check is case-sensitive and exact; a trailing space makes the entries
                // differ.
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showShortToast("两次密码不一致，请重新确认密码。");
                    return;
                }

                authCode = codeEd.getText().toString();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showShortToast(codeEd.getHint().toString());
                    return;
                }

                // Reached only when all four checks pass, so confirmPassword equals password here.
                setPayPassword();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops ticks from touching the send button after the activity is destroyed.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    //获取验证码
    public final void requestSmsCode() {
        showLoadingDialog("正在发送...");
        // The action parameter tells the server which flow the SMS code is for.
        RxHttp.get("member/phone-code")
                .setTag(className)
                .add("action", "setPayPassword")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onSmsSent, this::onSmsError);
    }

    private void onSmsSent(String data) throws Throwable {
        // The loading dialog is dismissed through the delayed variant with 500 while the countdown
        // starts right away.
        dismissLoadingDialogDelayed(500);
        startCountdown();
    }

    private void onSmsError(Throwable throwable) throws Throwable {
        // Clickability is restored here in case a countdown had locked the button.
        sendSmsTv.setClickable(true);
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    //显示倒计时
    public final void startCountdown() {
        // The button is locked at once, but its look changes only on the first tick one second
        // later.
        sendSmsTv.setClickable(false);
        // interval emits 0, 1, 2 and so on, one per second, with the first after one second;
        // observeOn moves each tick to the main thread for the view updates.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
    }

    private void onCountdownTick(Long aLong) throws Throwable {
        // Trace: tick 0 shows "(60)", tick 59 shows "(1)", and tick 60 restores the button and
        // ends the countdown.
        if (aLong >= resendIntervalSeconds || countdownDisposable.isDisposed()) {
            sendSmsTv.setClickable(true);
            sendSmsTv.setBackgroundResource(R.drawable.login_sms_btn_no_bg);
            sendSmsTv.setTextColor(getResources().getColor(R.color.white));
            sendSmsTv.setText(getString(com.norlavan.common.R.string.login_get_sms));
            // The countdown disposes itself on the last tick, so onDestroy later finds null and
            // skips it.
            countdownDisposable.dispose();
            countdownDisposable = null;
            return;
        }
        sendSmsTv.setBackgroundResource(R.drawable.login_sms_btn_off_bg);
        sendSmsTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_707070));
        long repeatTime = resendIntervalSeconds - aLong;
        sendSmsTv.setText(MessageFormat.format("({0})后重试", repeatTime));
    }

    public final void setPayPassword() {
        showLoadingDialog("");
        // The password goes as a JSON body together with the SMS code; RxLife.toMain ties the call
        // to this activity and delivers on the main thread.
        RxHttp.postJson("profit/account/setPayPassword")
                .setTag(className)
                .add("payPassword", confirmPassword)
                .add("authCode", authCode)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPasswordSet, this::onSetPasswordError);
    }

    private void onPasswordSet(String data) throws Throwable {
        dismissLoadingDialog();
        // The wallet screen is told to refresh before this screen closes.
        EventBus.getDefault().post(new WalletRefreshEvent(0));
        ToastUtils.showShortToast("设置成功");
        finish();
    }

    private void onSetPasswordError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
}
