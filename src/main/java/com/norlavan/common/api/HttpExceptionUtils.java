/*
 * Reacts to a failed request's Throwable by the error code carried in rxhttp's ParseException.
 * Codes 402 and 600 force a logout to the login screen. Codes 613 and 603 cancel all requests and
 * post a KickedOfflineEvent. Other non-200 codes show their message as a toast, and other
 * throwables are only logged. The two static flags let each of the first two reactions happen once
 * until a setter resets them.
 */
package com.norlavan.common.api;

import android.content.Intent;

import com.norlavan.common.app.AppCommon;
import com.norlavan.common.event.KickedOfflineEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.exception.ParseException;

/**
 * 处理网络请求异常
 */
public class HttpExceptionUtils {
    /**
     * Set by forceLogout and cleared only through setLogoutHandling; while true, later logout
     * codes are ignored.
     */
    public static boolean logoutHandling;
    public static boolean kickHandling;


    public static void handleException(Throwable e) {
        if (e == null) {
            return;
        }
        if (e instanceof ParseException) {
            ParseException parseException = (ParseException) e;
            if ("402".equals(parseException.getErrorCode()) || "600".equals(parseException.getErrorCode())) {
                forceLogout();
            } else if ("613".equals(parseException.getErrorCode()) || "603".equals(parseException.getErrorCode())) {
                if (kickHandling) {
                    return;
                }
                kickHandling = true;
                // Drops every in-flight RxHttp request before the event is posted.
                RxHttpPlugins.cancelAll();
                EventBus.getDefault().post(new KickedOfflineEvent(0));
            } else if (!"200".equals(parseException.getErrorCode())) {
                ToastUtils.showShortToast(parseException.getMessage());
            }
        } else {
            LogUtils.logDetailed("rxhttp", e.getMessage());
        }
    }

    public static void setLogoutHandling(boolean logoutHandling) {
        HttpExceptionUtils.logoutHandling = logoutHandling;
    }

    public static void setKickHandling(boolean kickHandling) {
        HttpExceptionUtils.kickHandling = kickHandling;
    }

    public static void forceLogout() {
        if (logoutHandling) return;
        logoutHandling = true;
        ToastUtils.showShortToast("账号在别的设备登录,被挤下线");
        RxHttpPlugins.cancelAll();
        // The intent is found by its action name. NEW_TASK is needed because the application
        // context, not an activity, starts it.
        final Intent intent = new Intent("com.norlavan.denglin.LOGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppCommon.getInstance().startActivity(intent);
    }
}
