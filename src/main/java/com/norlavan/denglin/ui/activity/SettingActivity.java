/*
 * Runs the settings screen: password reset, about page, cache clearing with restart, logout, and
 * the push notification switch. initView binds the title bar, then getNotify reconciles the MMKV
 * "notify" flag with the system notification setting and redraws the switch, and loadCacheSize
 * fills the cache label from a worker thread. onClick routes each bound view id, and cache
 * clearing and logout first ask for confirmation in a PromptBoxDialog. isNotify is the switch
 * state shared by getNotify and the notify click branch.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.im.utils.IMNotificationUtils;
import com.rxjava.rxlife.RxLife;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import rxhttp.RxHttp;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.setting_cache)
    public TextView cacheTv;// 缓存大小

    @BindView(R.id.setting_notify)
    public AppCompatImageView notifyIv;// 通知开关

    @BindView(R.id.setting_notification_link)
    public View link;// 链接

    @BindView(R.id.setting_notification_lay)
    public LinearLayout notificationLay;// 通知布局

    /**
     * getNotify overwrites this from MMKV and the system setting, so the initial true matters only
     * until initView runs.
     */
    public boolean isNotify = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // 标题栏绑定 Activity
        mTitleBar.bindActivity(this);


        getNotify();

        // 读取缓存并设置
        loadCacheSize();

    }

    /**
     * Handles every clickable view. The binder already wraps each listener in a debouncing
     * listener, and the per-id fast-click check below adds a second filter.
     */
    @OnClick({R.id.setting_passwor_lay, R.id.setting_cache_lay, R.id.setting_logout_lay,
            R.id.setting_about_lay, R.id.setting_notify, R.id.setting_notification_lay})
    public void onClick(View view) {

        if (clickDebouncer.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.setting_passwor_lay:// 重置密码
                openActivity(ResetPasswordActivity.class);
                break;
            case R.id.setting_cache_lay:// 清除缓存
                PromptBoxDialog mPromptBoxCacheDialog = new PromptBoxDialog(context);
                mPromptBoxCacheDialog.setOnConfirmListener(i -> {
                    // A confirm value of 0 does nothing; any other value runs clearCache.
                    if (i == 0) return;
                    clearCache();
                });
                mPromptBoxCacheDialog.setButtonColor(R.color.c_caveat_n);
                mPromptBoxCacheDialog.setMessage("您是否确认要清空缓存，清空缓存1秒后应用重启！");
                mPromptBoxCacheDialog.setConfirmText("确认");
                mPromptBoxCacheDialog.show();
                break;
            case R.id.setting_logout_lay:// 退出登录
                PromptBoxDialog mPromptBoxDialog = new PromptBoxDialog(context);
                mPromptBoxDialog.setOnConfirmListener(i -> {
                    if (i == 0) return;
                    logout();
                });
                mPromptBoxDialog.setButtonColor(R.color.c_caveat_n);
                mPromptBoxDialog.setMessage("您确认要退出当前账号？");
                mPromptBoxDialog.setConfirmText("确认");
                mPromptBoxDialog.show();
                break;
            case R.id.setting_about_lay:// 关于
                openActivity(AboutActivity.class);
                break;
            // Flipping is allowed when the system permits notifications, or while the switch is on
            // so it can still be turned off. Otherwise the user is sent to the app notification
            // settings; for example, with the system off and the switch off, a tap opens settings
            // and isNotify stays false.
            case R.id.setting_notify:// 通知
                // 如果手机系统设置通知没开启，不允许用户操作通知开关
                if (IMNotificationUtils.areNotificationsEnabled2(getApplicationContext()) || isNotify) {
                    // 把上次操作结果存进去
                    isNotify = !isNotify;
                    MMKVUtils.putBoolean("notify", isNotify);
                    // Re-reads the value just saved and redraws the switch, link and layout before
                    // push is resumed or stopped. Example: on to off stores false, hides both
                    // views, then calls stopPush.
                    getNotify();
                    // 判断用户需要 开启/关闭 通知
                    if (isNotify) {
                        // 开启
                        JPushInterface.resumePush(getApplicationContext());
                    } else {
                        // 关闭
                        JPushInterface.stopPush(getApplicationContext());
                    }
                } else {
                    // 当前通知通道关闭，弹出设置
                    JPushInterface.goToAppNotificationSettings(getApplicationContext());
                }
                break;
            case R.id.setting_notification_lay:// 通知
                IMNotificationUtils.openNotificationSettings(context);// 确认跳转
                JPushInterface.goToAppNotificationSettings(getApplicationContext());// 推送
                break;
        }

    }

    /**
     * 获取系统推送的设置通知
     */
    public final void getNotify() {

        // A stored value wins, except that a stored true is forced to false and saved while system
        // notifications are off, so the switch never shows on then.
        if (MMKVUtils.hasKey("notify")) {
            isNotify = MMKVUtils.getBoolean("notify", true);
            if (!IMNotificationUtils.areNotificationsEnabled2(getApplicationContext())) {
                if (isNotify) {
                    isNotify = false;
                    // 把上次操作结果存进去
                    MMKVUtils.putBoolean("notify", isNotify);
                }
            }
        } else {
            // No stored value yet: the switch starts from the system setting and stores it, so
            // later calls take the branch above.
            isNotify = IMNotificationUtils.areNotificationsEnabled2(getApplicationContext());
            // 把上次操作结果存进去
            MMKVUtils.putBoolean("notify", isNotify);
        }
        notifyIv.setImageResource(
                isNotify ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        link.setVisibility(
                isNotify ? View.VISIBLE : View.GONE);
        notificationLay.setVisibility(
                isNotify ? View.VISIBLE : View.GONE);
    }

    /**
     * 读取缓存并展示
     */
    public final void loadCacheSize() {
        // The size is computed off the main thread and only the label update is posted back. On an
        // exception the stack trace is printed and the label keeps its previous text.
        new Thread(() -> {
            try {
                String cacheSize = DataCleanManagerUtils.getTotalCacheSize(getApplicationContext());
                runOnUiThread(() -> cacheTv.setText(cacheSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 清空缓存
     */
    public final void clearCache() {
        // The video player cache is cleared on the calling thread, before the worker thread clears
        // the rest.
        GSYVideoManager.instance().clearAllDefaultCache(getApplicationContext());
        new Thread(() -> {
            // The clear result is passed to restartAppIfConfirmed on the main thread, so a false
            // result leaves the app running with no message.
            if (DataCleanManagerUtils.clearAllCache(getApplicationContext())) {
                runOnUiThread(() -> restartAppIfConfirmed(true));
            } else {
                runOnUiThread((Runnable) () -> restartAppIfConfirmed(false));
            }
        }).start();
    }

    /**
     * Restarts through the App instance only for true; false does nothing.
     */
    public static void restartAppIfConfirmed(boolean confirmed) {
        if (confirmed) {
            App.getInstance2().restartApp();
        }
    }

    /**
     * 退出登录
     */
    public final void logout() {
        showLoading("");
        // Posts the member id to sso/logout under requestTag. RxLife.toMain delivers the result on
        // the main thread, tied to this activity's lifecycle. The loading indicator is hidden on
        // both outcomes, and only success goes on to restartToLogin.
        RxHttp.postForm("sso/logout")
                .setTag(requestTag)
                .add("memberId", TokenUtils.getInstance().getMemberId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    hideLoading();
                    // 重启到登录页面
                    restartToLogin();
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 重启到登录页面
     */
    public final void restartToLogin() {
        // Starts LoginActivity as the root of a new, cleared task, so no earlier activity stays
        // beneath it.
        Intent intent = Intent.makeRestartActivityTask(new Intent(this, LoginActivity.class).getComponent());
        startActivity(intent);
        // Ends the process right after the start request, discarding all in-memory state.
        System.exit(0);
    }

}
