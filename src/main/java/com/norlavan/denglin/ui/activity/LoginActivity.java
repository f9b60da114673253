/*
 * Drives the login screen: on start it clears the stored login info, finishes any MainActivity
 * instances, and then either asks for policy consent or starts DownloadService. A single onClick
 * handler serves every bound view. The login button needs both policyAgreed and agreeChecked, then
 * checks the phone plus either the SMS code or the password depending on smsLoginMode, posts to
 * sso/login, and opens MainActivity on a non-null result. Requesting an SMS code takes two chained
 * requests: a salt is fetched for the phone, phone plus salt is signed with RSAUtils, and
 * sso/getAuthCode is called, after which a countdown keeps the send button disabled. The phone,
 * smsCode and password fields are filled by onClick and read later by login and the SMS callbacks,
 * so they must be set before those run.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.DeviceIdUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.RSAUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jpush.JPushUtils;
import com.norlavan.denglin.service.DownloadService;
import com.norlavan.denglin.view.PolicyDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttp;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.login_edit_phone)
    public EditText editPhone;//手机号
    @BindView(R.id.login_edit_psd)
    public EditText editPsd;//密码
    @BindView(R.id.login_edit_code)
    public EditText editCode;//验证码
    @BindView(R.id.login_switch)
    public ImageView switchIv;//是否显示密码
    @BindView(R.id.login_send_sms)
    public TextView sendSmsTx;//发送验证码
    @BindView(R.id.login_sms)
    public TextView smsTx;//验证码登陆和密码登陆切换
    @BindView(R.id.login_reset)
    public TextView resetTx;//重置密码
    @BindView(R.id.login_register)
    public TextView registerTx;//注册
    @BindView(R.id.login_psd_layout)
    public LinearLayout psdLayout;//密码登陆布局
    @BindView(R.id.login_sms_layout)
    public LinearLayout smsLayout;//验证码登陆布局

    @BindView(R.id.login_agree_switch_icon)
    public ImageView switchAgreeIv;//同意协议勾选

    /**
     * Time in milliseconds of the last back press that showed the exit hint; a second press within
     * 2000 ms of it exits the app.
     */
    public long lastBackPressTime;
    /**
     * policyAgreed mirrors the stored "app_is_policy" flag and agreeChecked tracks the on-screen
     * checkbox. refreshPolicyState and the checkbox case always set the two together, and login
     * only proceeds when both are true.
     */
    public boolean policyAgreed = false;
    public boolean agreeChecked = false;
    /**
     * Filled from the input fields in onClick just before login or requestSmsCode runs; the
     * network callbacks read these fields rather than the views.
     */
    public String phone;
    public String smsCode;
    public String password;//密码

    /**
     * false means password login with psdLayout shown, true means SMS-code login with smsLayout
     * shown; it also chooses which value login sends as password and which loginType it sends.
     */
    public boolean smsLoginMode = false;//是否是短信登录模式
    public boolean passwordVisible = false;

    /**
     * Upper bound compared with the tick count in onCountdownTick: with 60, counts 0 to 59 show a
     * retry label, and a count of 60 or more restores the button.
     */
    public final long countdownSeconds = 60L; // 倒计时秒数
    /**
     * Holds the countdown subscription so onCountdownTick and onDestroy can dispose it; it is null
     * when no countdown is running.
     */
    public Disposable countdownDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(LoginActivity.this);
        // Returns at once when TokenUtils reports no token; otherwise its request completes
        // asynchronously while the steps below continue.
        checkLoginStatus();

        // 清除登录信息
        App.getInstance2().updateLoginInfo(null);

        // 退出首页
        ActivityStackManager.getInstance().finishActivitiesOf(MainActivity.class);

        // 检查政策
        policyAgreed = MMKVUtils.getBoolean("app_is_policy", false);
        // The consent flag read from MMKV decides the start path: without it the policy dialog is
        // shown and the download service waits until refreshPolicyState sees agreement; with it
        // the service starts immediately.
        if (!policyAgreed) {
            showPolicyDialog();
        } else {
            startDownloadService();
        }
    }

    /**
     * 检查是否已经登录
     */
    public final void checkLoginStatus() {
        // Without a stored token nothing is sent; otherwise a request goes to the JPush alias URL
        // with a Basic Authorization header, and its result goes to ignoreResponse.
        if (!TokenUtils.getInstance().hasToken()) return;

        RxHttp.deleteForm(JPushUtils.getAliasUrl())
                .setAssemblyEnabled(false)
                .addHeader("Authorization", "Basic " + JPushUtils.getAuthorizationToken())
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginActivity::ignoreResponse, throwable -> { });
    }

    /**
     * Result consumer for checkLoginStatus; its body is empty, so the response is dropped.
     */
    public static void ignoreResponse(String s) throws Throwable {
        // 什么都不做，忽略结果
    }

    /**
     * 检测剪贴板
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gained and lost, so the clipboard is checked again
        // whenever the window changes focus; readClipboardInviteCode stops early once a code has
        // been stored.
        readClipboardInviteCode();
    }

    /**
     * 读取剪贴板
     */
    public final void readClipboardInviteCode() {
        // "dengling_paste:" serves both as the MMKV key and as the clipboard prefix; once any code
        // is stored under it, later clipboard contents are ignored.
        if (MMKVUtils.hasKey("dengling_paste:")) return;

        final String content = SystemUtils.getClipboardText();
        if (TextUtils.isEmpty(content)) return;
        if (content.startsWith("dengling_paste:")) {
            // replace removes every occurrence of the prefix, not only the leading one. For
            // example, "dengling_paste:AB12" yields "AB12", while a clipboard holding only the
            // prefix yields an empty code that is neither stored nor cleared.
            final String inviteCode = content.replace("dengling_paste:", "");
            if (!TextUtils.isEmpty(inviteCode)) {
                MMKVUtils.putString("dengling_paste:", inviteCode);
                LogUtils.logError("jdoe", "保存邀请码：" + inviteCode);
                // 清空剪贴板
                SystemUtils.clearClipboard();
            }
        }
    }

    /**
     * 政策协议弹窗
     */
    public final void showPolicyDialog() {
        final PolicyDialog dialog = new PolicyDialog(this);
        // The dialog's boolean result is stored as the consent flag. refreshPolicyState then reads
        // it back to update the checkbox and, on agreement, to start the download service.
        dialog.setClickListener(clicked -> {
            MMKVUtils.putBoolean("app_is_policy", clicked);
            refreshPolicyState();
        });
        dialog.show();
    }

    /**
     * 启动下载服务
     */
    public final void startDownloadService() {
        // Called from both initView and refreshPolicyState, so it can run more than once;
        // onDestroy stops the same service.
        startService(new Intent(mContext, DownloadService.class));
    }

    /**
     * 刷新协议状态
     */
    public final void refreshPolicyState() {
        // Reads the flag just written by the policy dialog. Agreement checks the box and starts
        // DownloadService, refusal unchecks it, and both paths keep policyAgreed and agreeChecked
        // equal.
        policyAgreed = MMKVUtils.getBoolean("app_is_policy", false);
        if (policyAgreed) {
            switchAgreeIv.setImageResource(R.mipmap.icon_level_select_no);
            policyAgreed = true;
            agreeChecked = true;
            startDownloadService();
        } else {
            switchAgreeIv.setImageResource(R.mipmap.icon_level_select_off);
            policyAgreed = false;
            agreeChecked = false;
        }
    }

    /**
     * One handler for all nine bound ids; LoginActivity_ViewBinding wires each view's listener to
     * this method, and the cases are told apart by view id.
     */
    @OnClick({
            R.id.login_switch,
            R.id.login_send_sms,
            R.id.login_sms,
            R.id.login_reset,
            R.id.login_register,
            R.id.login_btn,
            R.id.login_agree_switch_icon,
            R.id.login_policy,
            R.id.login_agreement
    })
    public void onClick(View view) {
        // 点击防抖
        if (mClickDebouncer.isFastClick(view.getId())) return;

        switch (view.getId()) {
            case R.id.login_agreement: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.login-app.example/protocol.html");
                openActivityWithBundle(WebViewActivity.class, bundle);
            }
            break;
            case R.id.login_switch: {
                // Toggles between masked and plain text; after either change the cursor is placed
                // at the end of the text.
                if (passwordVisible) {
                    // 当前可见，点击后隐藏
                    passwordVisible = false;
                    switchIv.setImageResource(R.mipmap.icon_psd_off);
                    editPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // 当前隐藏，点击后显示
                    passwordVisible = true;
                    switchIv.setImageResource(R.mipmap.icon_psd_on);
                    editPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // 光标移到末尾
                editPsd.setSelection(editPsd.length());
            }
            break;
            // Registration and password reset open the same PhoneVerificationActivity; only the
            // "title" extra tells them apart.
            case R.id.login_register: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "注册");
                openActivityWithBundle(PhoneVerificationActivity.class, bundle);
            }
            break;
            case R.id.login_reset: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "手机验证");
                openActivityWithBundle(PhoneVerificationActivity.class, bundle);
            }
            break;
            case R.id.login_btn: {
                SystemUtils.hideKeyboard(this);
                // Both flags must be true before the third-party SDKs are initialised or any
                // request is sent; otherwise the user gets a toast and the policy dialog again.
                if (policyAgreed && agreeChecked) {
                    // 初始化第三方sdk
                    App.getInstance2().initPrivacySdk();
                } else {
                    ToastUtils.showShortToast("请阅读并同意隐私政策与用户协议");
                    showPolicyDialog();
                    return;
                }

                // The phone is required in both modes; the second required value is the SMS code
                // in SMS mode and the password otherwise. The first empty value stops the login
                // with its hint toast.
                if (smsLoginMode) {
                    phone = editPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_phone_hint));
                        return;
                    }

                    smsCode = editCode.getText().toString();
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_code_hint));
                        return;
                    }
                } else {
                    phone = editPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_phone_hint));
                        return;
                    }

                    password = editPsd.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_psd_hint));
                        return;
                    }
                }
                login();
            }
            break;
            case R.id.login_agree_switch_icon: {
                // Toggles the checkbox and saves the result under "app_is_policy", so unchecking
                // also withdraws stored consent and the next initView shows the policy dialog.
                if (agreeChecked) {
                    switchAgreeIv.setImageResource(R.mipmap.icon_level_select_off);
                    policyAgreed = false;
                    agreeChecked = false;
                } else {
                    switchAgreeIv.setImageResource(R.mipmap.icon_level_select_no);
                    policyAgreed = true;
                    agreeChecked = true;
                }
                MMKVUtils.putBoolean("app_is_policy", policyAgreed);
            }
            break;
            case R.id.login_policy: {
                showPolicyDialog();
            }
            break;
            case R.id.login_send_sms: {
                // 发送验证码
                phone = editPhone.getText().toString();
                // Only an empty phone is rejected before the two-step SMS request; requestAuthCode
                // and onSaltReceived reuse the phone stored here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(getString(com.norlavan.common.R.string.login_phone_hint));
                    return;
                }
                requestSmsCode();
            }
            break;
            case R.id.login_sms: {
                // Switching modes swaps which layout is visible, hides the reset-password link in
                // SMS mode, and sets the toggle label to the name of the other mode.
                if (smsLoginMode) {
                    smsLoginMode = false;
                    psdLayout.setVisibility(View.VISIBLE);
                    smsLayout.setVisibility(View.GONE);
                    resetTx.setVisibility(View.VISIBLE);
                    smsTx.setText(getString(com.norlavan.common.R.string.login_sms));
                } else {
                    smsLoginMode = true;
                    psdLayout.setVisibility(View.GONE);
                    smsLayout.setVisibility(View.VISIBLE);
                    resetTx.setVisibility(View.GONE);
                    smsTx.setText(getString(com.norlavan.common.R.string.login_psd));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long timeNow = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms differ by 1500, which is within 2000, so the
        // second press exits. A press at 12500 after a hint at 10000 only shows the hint again and
        // restarts the window.
        if (timeNow - lastBackPressTime > 2000) {
            ToastUtils.showShortToast("再按一次退出程序");
            lastBackPressTime = timeNow;
        } else {
            ActivityStackManager.getInstance().exitApp(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing a running countdown stops its tick handler from touching views after
        // destruction; the download service started by this screen is stopped as well.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        stopService(new Intent(mContext, DownloadService.class));
    }

    /**
     * 登录
     */
    public final void login() {
        // The loading dialog is closed in both onLoginSuccess and onLoginError. In SMS mode the
        // SMS code is sent in the password field, with loginType set to "sms".
        showLoadingDialog("");
        RxHttp.postForm("sso/login")
                .add("phone", phone)
                .add("password", smsLoginMode ? smsCode : password)
                .add("loginType", smsLoginMode ? "sms" : "password")
                .add("deviceId", DeviceIdUtils.getDeviceId(App.getInstance2()))
                .asClass(LoginInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onLoginSuccess, this::onLoginError);
    }

    /**
     * A null bean closes the dialog but leaves the user on this screen. Otherwise the login info
     * is stored, MainActivity opens with is_login set to true, and this activity finishes.
     */
    private void onLoginSuccess(LoginInfoBean bean) throws Throwable {
        dismissLoadingDialog();
        if (bean != null) {
            App.getInstance2().updateLoginInfo(bean);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_login", true);
            openActivityWithBundle(MainActivity.class, bundle);
            finish();
        }
    }

    /**
     * Passes the error to HttpExceptionUtils and closes the loading dialog; the entered values
     * stay in their fields for another attempt.
     */
    private void onLoginError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * 发起短信验证码请求（第一步）
     */
    public final void requestSmsCode() {
        // The send button stays unclickable until an error handler or the final countdown tick
        // makes it clickable again, which blocks a second request while one is in flight.
        sendSmsTx.setClickable(false);
        showLoadingDialog("");
        RxHttp.postForm("sso/getAuthCodeSalt")
                .add("phone", phone)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onSaltReceived, this::onSaltError);
    }

    /**
     * 收到 salt
     */
    private void onSaltReceived(String salt) throws Throwable {
        // The signed text is the phone followed directly by the salt: for phone "13800000000" and
        // salt "x9", the signed text is "13800000000x9".
        String signText = RSAUtils.signToHex(phone + salt);
        requestAuthCode(signText);
    }

    /**
     * 发起获取验证码请求（第二步）
     */
    public final void requestAuthCode(String signText) {
        // Reached only from onSaltReceived. The loading dialog opened in requestSmsCode stays open
        // until onAuthCodeSent or onAuthCodeError closes it.
        RxHttp.postForm("sso/getAuthCode")
                .add("phone", phone)
                .add("signValue", signText)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAuthCodeSent, this::onAuthCodeError);
    }

    /**
     * 获取 salt 异常
     */
    private void onSaltError(Throwable throwable) throws Throwable {
        // Making the send button clickable again lets the user retry after a failed salt request.
        sendSmsTx.setClickable(true);
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * 获取验证码异常
     */
    private void onAuthCodeError(Throwable throwable) throws Throwable {
        sendSmsTx.setClickable(true);
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * 验证码获取成功
     */
    private void onAuthCodeSent(String s) throws Throwable {
        // The response body is not used; success starts the countdown and closes the loading
        // dialog after a 500 ms delay.
        startCountdown();
        dismissLoadingDialogDelayed(500);
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // The subscription is kept in countdownDisposable, which onCountdownTick checks and
        // disposes when the count runs out and onDestroy disposes early.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
    }

    /**
     * 倒计时
     */
    private void onCountdownTick(Long count) throws Throwable {
        // With countdownSeconds at 60, count 0 shows "(60)后重试" and count 59 shows "(1)后重试". The
        // first count of 60 or more restores the button style, makes it clickable and disposes the
        // subscription.
        if ((count < countdownSeconds) && !countdownDisposable.isDisposed()) {
            sendSmsTx.setBackgroundResource(R.drawable.login_sms_btn_off_bg);
            sendSmsTx.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_707070));
            sendSmsTx.setText(MessageFormat.format("({0})后重试", countdownSeconds - count));
        } else {
            sendSmsTx.setClickable(true);
            sendSmsTx.setBackgroundResource(R.drawable.login_sms_btn_no_bg);
            sendSmsTx.setTextColor(getResources().getColor(R.color.white));
            sendSmsTx.setText(getString(com.norlavan.common.R.string.login_get_sms));
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
