/*
 * Decides where a launch goes. Without a token it opens login. If MainActivity is already on the
 * stack, it waits 500 ms and opens it. Otherwise it checks the stored policy consent, then either
 * enters directly when the token expires more than a day away, or refreshes the token and syncs
 * the clock with the server. Entering applies any refreshed login info, queues a message sync and
 * opens MainActivity one second later, passing the launch extras along.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.DeviceIdUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jobqueue.MessageSycnJob;
import com.norlavan.denglin.jobqueue.UploadLogJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.RxHttp;
import rxhttp.wrapper.exception.ParseException;

public class WelcomeActivity extends BaseActivity {

    /**
     * Launch extras, forwarded unchanged to MainActivity.
     */
    public Bundle extras;
    public String deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (!TokenUtils.getInstance().hasToken()) {
            startActivity(LoginActivity.class);
            finish();
        } else {
            extras = getIntent().getExtras();
            // Read here because refreshToken sends it as a form field.
            deviceId = DeviceIdUtils.getDeviceId(App.getInstance2());
            if (!ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
                // A missing key counts as true, so only an explicit disagree in WebViewActivity
                // sends the user back to login.
                boolean isPolicy = MMKVUtils.getBoolean("app_is_policy", true);
                if (!isPolicy) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    long expireTime = TokenUtils.getInstance().getExpireTime();
                    // 24*60*60*1000 is 86,400,000 ms. An expiry 30 hours ahead skips the refresh,
                    // while 20 hours ahead, a time already past, or 0 triggers one.
                    if (expireTime != 0 && expireTime - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                        //离过期超过1天，免刷新登录态
                        enterApp(null);
                    } else {
                        //不足1天或已过期，刷新登录态
                        refreshToken();
                        // The time sync runs alongside the refresh and is not awaited before
                        // entering.
                        requestServerTime();
                    }
                }
                // 上传本地日志
                JobQueueUtils.getJobManager()
                        .addJobInBackground(new UploadLogJob());
            } else {
                delayGoMain(500);
            }
        }
    }

    /**
     * 校时
     */
    public final void requestServerTime() {
        // Not tagged or bound to the lifecycle, so it can finish after this activity does; a
        // failure is only logged.
        RxHttp.get("sso/time")
                .asClass(Long.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverTime -> setTimeOffset(serverTime),
                        e -> LogUtils.e("appdev", "校时失败：" + e.getMessage()));
    }

    public static void setTimeOffset(Long serverTime) throws Throwable {
        long localTime = System.currentTimeMillis();
        // The offset is server minus local time: a server time of 1,000,500 against a local time
        // of 1,000,000 gives +500 ms.
        TimeUtils.serverTimeOffset = serverTime - localTime;
    }

    public final void checkClipboardInvite() {
        String content = SystemUtils.getClipboardText();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only text starting with this prefix counts. Every occurrence of the prefix is removed,
        // and the rest is saved under the same key, so "dengling_paste:AB12" saves "AB12". The
        // clipboard is then cleared so the code is read once.
        String format = "dengling_paste:";
        if (content.startsWith(format)) {
            content = content.replace(format, "");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            MMKVUtils.putString("dengling_paste:", content);
            LogUtils.e("appdev", "保存邀请码：" + content);
            SystemUtils.clearClipboard();
        }
    }

    public void refreshToken() {
        showLoading("");
        // Assembly is turned off so the client's common parameters are not added. Only the
        // refresh-token header and these two fields are sent.
        RxHttp.postForm("sso/refreshToken")
                .setTag(requestTag)
                .setAssemblyEnabled(false)
                .addHeader("Authorization", TokenUtils.getInstance().getRefreshTokenWithHead())
                .add("memberId", TokenUtils.getInstance().getMemberId())
                .add("deviceId", deviceId)
                .asClass(LoginInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> onRefreshTokenSuccess(bean),
                        e -> onRefreshTokenError(e));
    }

    private void onRefreshTokenSuccess(LoginInfoBean bean) throws Throwable {
        enterApp(bean);
    }

    private void onRefreshTokenError(Throwable e) throws Throwable {
        HttpExceptionUtils.handleException(e);
        dismissLoading();
        // Error code "402" closes the launcher without opening anything. Every other failure still
        // opens MainActivity with the extras.
        if (e instanceof ParseException) {
            ParseException parseException = (ParseException) e;
            if ("402".equals(parseException.getErrorCode())) {
                finish();
                return;
            }
        }
        startActivity(MainActivity.class, extras);
        finish();
    }

    public final void enterApp(LoginInfoBean bean) {
        if (bean != null) {
            App.getInstance2().updateLoginInfo(bean);
        }
        // 同步消息
        JobQueueUtils.getJobManager()
                .addJobInBackground(new MessageSycnJob());
        // The message sync runs in the background during the one-second delay.
        delayGoMain(1000);
    }

    public final void delayGoMain(long duration) {
        // The wait runs on a plain thread so the UI thread stays free, then runOnUiThread hops
        // back to it.
        new Thread(() -> waitAndGoMain(duration)).start();
    }

    private void waitAndGoMain(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> gotoMainActivity());
    }

    private void gotoMainActivity() {
        // Closes the loading dialog that refreshToken may have shown.
        dismissLoading();
        startActivity(MainActivity.class, extras);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost.
        checkClipboardInvite();
    }
}
