/*
 * Verifies a phone number by SMS code and then opens the next screen, chosen by the "title" extra.
 * For the two password-change titles, the number comes from member/getCurrentMember and is shown
 * masked and locked; in other modes the user types it. Sending a code is a chain:
 * sso/getAuthCodeSalt returns a salt, the phone plus salt is signed with RSAUtils and sent to
 * sso/getAuthCode, and then a 60-tick countdown holds the send button. Verifying posts the phone
 * and code to sso/verifyAuthCode and, on success, opens the screen for the mode and finishes. The
 * fields phone and authCode are shared by these steps and must be set before each request reads
 * them.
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
import com.norlavan.common.bean.PersonalDataBean;
import com.norlavan.common.utils.RSAUtils;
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
import rxhttp.RxHttpFormParam;

public class PhoneVerificationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.register_edit_phone)
    public EditText editPhone;

    @BindView(R.id.phone_verification_edit_code)
    public EditText editCode;

    @BindView(R.id.phone_verification_send_sms)
    public TextView sendSmsTx;

    //区分是 注册手机验证、修改安全密码、修改支付密码
    public String pageTitle ="";

    //当前的手机号码
    public String phone;
    //验证码
    public String authCode;

    /**
     * Number of one-second ticks shown before the send button is enabled again.
     */
    public final long mCountdown =60L;
    /**
     * Non-null only while a countdown runs; cleared when the countdown ends and in onDestroy.
     */
    public Disposable mDisposable;//倒计时

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_verification;
    }

    @Override
    public void initViewData(@Nullable Bundle bundle) {
        mTitleBar.bindActivity(this);
        pageTitle =getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(pageTitle)) {
            mTitleBar.setTitle(pageTitle);
        }
        // Only the password-change modes prefill the phone from the server; in every other mode
        // the field stays editable.
        if ("修改安全密码".equals(pageTitle) ||"修改支付密码".equals(pageTitle)) {
            loadCurrentMember();
        }
    }

    @OnClick({R.id.phone_verification_send_sms, R.id.phone_verification_btn})
    public void onClick(View view) {
        // Returns early when fastClickChecker reports a repeated click on the same view id.
        if (fastClickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.phone_verification_send_sms://发送验证码
            {
                // In the password-change modes the field holds the masked text, so phone keeps the
                // value from showMaskedPhone; if the member load failed, phone is still null and
                // the empty check below stops the send.
                if (!"修改安全密码".equals(pageTitle) && !"修改支付密码".equals(pageTitle)) {
                    phone =editPhone.getText().toString();
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_phone_hint));
                    return;
                }
                requestAuthCodeSalt();
            }
            break;
            case R.id.phone_verification_btn://验证验证码
            {
                authCode =editCode.getText().toString();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_code_hint));
                    return;
                }
                verifyAuthCode();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定时器
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Stops the interval so its callback no longer touches sendSmsTx after the activity is
            // gone.
            mDisposable.dispose();
            mDisposable =null;
        }
    }

    /**
     * 获取盐值
     */
    public final void requestAuthCodeSalt() {
        // The button stays unclickable through both the salt and code requests; only an error
        // handler or the end of the countdown makes it clickable again.
        sendSmsTx.setClickable(false);
        // This dialog stays up across both chained requests and is closed by onAuthCodeSent or by
        // either error handler.
        showLoadingDialog("");
        // RxLife.toMain ties the subscription to this activity's lifecycle and delivers callbacks
        // on the main thread, so the handlers may touch views.
        RxHttp.postForm("sso/getAuthCodeSalt")
                .add("phone", phone)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onSaltReceived,
                        this::onSaltError
                );
    }

    /**
     * 获取用户信息 认证
     */
    public final void loadCurrentMember() {
        showLoadingDialog("");
        ((RxHttpFormParam) RxHttp.postForm("member/getCurrentMember")
                .setTag(requestConfig))
                .asClass(PersonalDataBean.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onPersonalDataLoaded,
                        this::onPersonalDataError
                );
    }

    /**
     * 获取验证码
     */
    public final void requestAuthCode(String signValue) {
        // Called only from onSaltReceived with the signed value; it opens no dialog of its own
        // because the salt step already opened one.
        RxHttp.postForm("sso/getAuthCode")
                .add("phone", phone)
                .add("signValue", signValue)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onAuthCodeSent,
                        this::onAuthCodeError
                );
    }

    /**
     * 验证验证码
     */
    public final void verifyAuthCode() {
        showLoadingDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("authCode", authCode);
        //注册时 type 为 2
        if ("注册".equals(pageTitle)) {
            // Other modes send no type field at all.
            params.put("type", 2);
        }
        RxHttp.postForm("sso/verifyAuthCode")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onAuthCodeVerified,
                        this::onVerifyError
                );
    }

    private void onSaltReceived(String s) throws Throwable {
        // The signed input is the phone followed directly by the salt, with no separator; for
        // example, phone "12345678901" and salt "abc" give "12345678901abc".
        String sign = phone+s;
        requestAuthCode(RSAUtils.signToHex(sign));
    }

    private void onSaltError(Throwable throwable) throws Throwable {
        sendSmsTx.setClickable(true);
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    private void onPersonalDataLoaded(PersonalDataBean personalDataBean) throws Throwable {
        dismissLoadingDialog();
        showMaskedPhone(personalDataBean.getPhone());
    }

    private void onPersonalDataError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    private void onAuthCodeSent(String s) throws Throwable {
        startCountdown();
        // The dialog is hidden half a second later rather than at once.
        dismissLoadingDialogDelayed(500L);
    }

    private void onAuthCodeError(Throwable throwable) throws Throwable {
        sendSmsTx.setClickable(true);
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    private void onAuthCodeVerified(String s) throws Throwable {
        ToastUtils.showShortToast("验证码正确");
        Bundle bundle = new Bundle();
        bundle.putString("phone", this.phone);
        bundle.putString("authCode", this.authCode);

        // Only the reset and registration paths receive the phone and code bundle, and the
        // password-change screens open with no extras. Any other title, including null, falls
        // through to registration with the title set to register.
        if ("手机验证".equals(pageTitle)) {
            openActivityWithBundle(ResetPasswordActivity.class, bundle);
        } else {
            if ("修改安全密码".equals(pageTitle)) {
                openActivity(SafetyActivity.class);
            }else if ("修改支付密码".equals(pageTitle)) {
                openActivity(PaymentPasswordActivity.class);
            }else {
                bundle.putString("title", "注册");
                openActivityWithBundle(RegisterActivity.class, bundle);
            }
        }
        dismissLoadingDialog();
        // The activity finishes after navigating, so pressing back does not return to this screen.
        finish();
    }

    private void onVerifyError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }


    /**
     * 开始倒计时
     */
    public final void startCountdown(){
        sendSmsTx.setClickable(false);

        // The interval emits 0, 1, 2… starting one second after subscribe, so the label keeps its
        // old text for the first second. mDisposable is assigned when subscribe returns, which is
        // before the first tick reads it.
        mDisposable =Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // Trace with mCountdown 60: tick 0 shows (60) and tick 59 shows (1); tick 60
                    // takes the else branch, restores the button and disposes, about 61 seconds
                    // after the start.
                    if (l <mCountdown && !mDisposable.isDisposed()) {
                        sendSmsTx.setBackgroundResource(R.drawable.login_sms_btn_off_bg);
                        sendSmsTx.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_707070));
                        long time =mCountdown -l;
                        String show =MessageFormat.format("({0})后重试", time);
                        sendSmsTx.setText(show);
                    } else {
                        sendSmsTx.setClickable(true);
                        sendSmsTx.setBackgroundResource(R.drawable.login_sms_btn_no_bg);
                        sendSmsTx.setTextColor(getResources().getColor(R.color.white));
                        sendSmsTx.setText(getString(com.norlavan.common.R.string.login_get_sms));
                        mDisposable.dispose();
                        mDisposable =null;
                    }
                });
    }

    public final void showMaskedPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        this.phone =phone;
        // Keeps the first three and last four digits of an 11-digit run, so "12345678901" becomes
        // "123 **** 8901"; a string with no such run is shown unchanged.
        String maskedPhoneNumber = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
        editPhone.setText(maskedPhoneNumber);
        // Locking the field stops edits to the masked text, which the send step ignores in these
        // modes anyway.
        editPhone.setFocusable(false);
        editPhone.setFocusableInTouchMode(false);
    }
}
