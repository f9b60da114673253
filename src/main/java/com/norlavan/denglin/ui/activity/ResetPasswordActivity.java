/*
 * Runs the reset-password screen in one of two modes, chosen in initViewData from the "phone"
 * intent extra. With a phone, the SMS row is hidden, and the phone plus the "authCode" extra are
 * sent to "sso/updatePassword". Without one, the user requests a code from "member/phone-code",
 * types it in, and the form goes to "member/updatePassword". A click on the reset button runs
 * validateInput, which fills the shared requestParams map that submitResetPassword then posts.
 * Sending a code starts a countdown held in countdownDisposable, which onDestroy disposes if it is
 * still running.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttp;

/**
 * 页面备注
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.reset_password_edit_psd)
    public EditText editPsd;
    @BindView(R.id.reset_password_psd_ver)
    public EditText editPsdVer;
    @BindView(R.id.reset_password_edit_code)
    public EditText codeEd;
    @BindView(R.id.reset_password_send_sms)
    public TextView sendSmsTv;
    @BindView(R.id.reset_password_sms_layout)
    public LinearLayout smsLayout;

    /**
     * Read from the inputs by validateInput; authCode can also come from the intent extra in phone
     * mode.
     */
    public String password,passwordConfirm,authCode;
    public final long countdownSeconds = 60;   //倒计时时间
    public Disposable countdownDisposable;     //倒计时计时器
    /**
     * Set once in initViewData and read by submitResetPassword, so initViewData must run before
     * any submit.
     */
    public String requestUrl;
    public String phone;
    /**
     * Filled in two steps: "phone" once in initViewData, then "password" and "authCode" on each
     * valid submit. Because put overwrites, a retry replaces the earlier values instead of adding
     * to them.
     */
    public Map<String, Object> requestParams=new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        phone=getIntent().getStringExtra("phone");
        authCode=getIntent().getStringExtra("authCode");
        // An empty or missing phone extra means the user must verify by SMS, so the code row is
        // shown and the member endpoint is used.
        if (TextUtils.isEmpty(phone)){
            smsLayout.setVisibility(View.VISIBLE);
            requestUrl="member/updatePassword";
        }else {
            smsLayout.setVisibility(View.GONE);
            requestParams.put("phone",phone);
            requestUrl="sso/updatePassword";
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.reset_password_btn, R.id.reset_password_send_sms})
    public void onClick(View v) {
        // Rapid repeat clicks on the same view id are dropped before any validation or request
        // runs.
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.reset_password_btn:
                //重置
                if (validateInput()) {
                    submitResetPassword();
                }
                break;
            case R.id.reset_password_send_sms:
                //发送验证码
                sendSmsCode();
                break;
        }
    }

    /**
     * 请求发送验证码
     */
    public final void sendSmsCode() {
        showLoadingDialog("正在发送...");
        // The tag lets requests be matched by this activity's className, and RxLife.toMain
        // delivers the result on the main thread, tied to this activity's lifetime.
        RxHttp.get("member/phone-code").
                setTag(className).add("action", "updatePassword").
                asClass(String.class).
                to(RxLife.toMain(this)).subscribe(s -> {
                    dismissLoadingDialogDelayed(500);
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button usable at once.
                    startCountdown();
                }, throwable -> {
                    // Makes the send button clickable again after a failure, in case a countdown
                    // had disabled it.
                    sendSmsTv.setClickable(true);
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoadingDialog();
                });
    }

    /**
     * 校验输入内容是否合法
     */
    public final boolean validateInput() {
        password = editPsd.getText().toString();
        passwordConfirm = editPsdVer.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongToast(getString(com.norlavan.common.R.string.reset_password_psd_hint));
            return false;
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.showLongToast(getString(com.norlavan.common.R.string.reset_password_psd_ver_hint));
            return false;
        }
        //两次密码不相等
        if (!password.equals(passwordConfirm)) {
            ToastUtils.showLongToast("请重新确认密码");
            return false;
        }
        // The password is stored before the code check, so a missing code leaves it in the map;
        // the next valid submit overwrites it.
        requestParams.put("password",password);
        if (TextUtils.isEmpty(phone)){
            authCode=codeEd.getText().toString();
            if (TextUtils.isEmpty(authCode)) {
                ToastUtils.showLongToast(codeEd.getHint().toString());
                return false;
            }
        }
        // In phone mode this stores the intent's authCode, which is not checked for emptiness
        // here.
        requestParams.put("authCode",authCode);
        return true;
    }

    /**
     * 开始计时
     */
    public final void startCountdown() {
        //发送按钮禁用
        sendSmsTv.setClickable(false);
        //计时器，每秒发射一次
        countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Each tick gives aLong = 0, 1, 2 … one second apart. At 0 the button reads
                    // "(60)…", at 59 it reads "(1)…", and at 60 the else branch restores the
                    // button.
                    if (aLong < countdownSeconds && !countdownDisposable.isDisposed()) {
                        sendSmsTv.setBackgroundResource(R.drawable.login_sms_btn_off_bg);//设置文本背景
                        sendSmsTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_707070));
                        sendSmsTv.setText(MessageFormat.format("({0})后重试", (countdownSeconds - aLong)));
                    } else {
                        sendSmsTv.setClickable(true);
                        sendSmsTv.setBackgroundResource(R.drawable.login_sms_btn_no_bg);//设置文本背景
                        sendSmsTv.setTextColor(getResources().getColor(R.color.white));
                        sendSmsTv.setText(getString(com.norlavan.common.R.string.login_get_sms));
                        // Disposing and nulling here lets onDestroy skip a timer that has already
                        // finished.
                        countdownDisposable.dispose();
                        countdownDisposable = null;
                    }
                });

    }

    /**
     * 提交重新设置密码
     */
    public final void submitResetPassword() {
        showLoadingDialog("");
        // Posts the collected requestParams as a form to the endpoint chosen in initViewData.
        RxHttp.postForm(requestUrl)
                .
                setTag(className).addAll(requestParams)
                .asClass(String.class).
                to(RxLife.toMain(this)).subscribe(s -> {
                    ToastUtils.showShortToast("重置成功");
                    dismissLoadingDialog();
                    // The screen closes only on success; on failure it stays open so the user can
                    // retry.
                    finish();
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoadingDialog();
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the screen goes away, so the tick callback no
        // longer touches its views.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
