/*
 * Application subclass that keeps a static reference to itself and installs the global exception
 * handler and MMKV on start. It tracks switches between foreground and background and reports each
 * one to the im/active endpoint when a token exists. It also builds the OkHttp client with both
 * interceptors and 10-second timeouts and hands it to RxHttp, which then adds the Authorization
 * header to every request. restartApp stops the IM service, finishes all activities and relaunches
 * the launcher activity.
 */
package com.norlavan.common.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.norlavan.common.api.HttpLogInterceptor;
import com.norlavan.common.api.ResponseInterceptord;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.AppFrontBackHelper;
import com.norlavan.common.utils.GlobalExceptionHandler;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TokenUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import rxhttp.RxHttp;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.Param;

public class AppCommon extends MultiDexApplication {

    public static boolean isDebugMode;
    /**
     * Assigned in onCreate, so getInstance and getContext return null before then.
     */
    public static AppCommon instance;

    public boolean inBackground = false;//false:应用在前台，true:应用在后台
    /**
     * Wall-clock millis of the latest switch to the background; stays 0 until the first one.
     */
    public long backgroundTime = 0L;
    public GlobalExceptionHandler exceptionHandler;//全局异常处理

    public static AppCommon getInstance() {
        return instance;
    }

    /**
     * The application as a context, for code that has none of its own; null before onCreate.
     */
    public static Context getContext() {
        return instance;
    }

    // 获取当前进程名称
    public String getCurrentProcessName() {
        // Stays empty when no running process entry matches this pid.
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
            }
        }
        LogUtils.logError("com", "processName:" + processName);
        return processName;
    }

    public static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * ResponseInterceptord is added first, so it runs outermost. Its proceed call runs
     * HttpLogInterceptor, which inspects a buffered copy of the body before ResponseInterceptord
     * reads it.
     */
    public final OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new ResponseInterceptord())
                .addInterceptor(new HttpLogInterceptor())
                .hostnameVerifier((s, sslSession) -> verifyHostname(s, sslSession))
                .build();
    }

    /**
     * Registers addAuthorizationHeader as a hook that runs on each request's parameters before the
     * request is sent.
     */
    public void initRxHttp() {
        RxHttpPlugins.init(createOkHttpClient())
                .setDebug(false)
                .setOnParamAssembly(param -> addAuthorizationHeader(param));  //每个请求统一处理参数
    }

    /**
     * 统一设置Authorization
     * 有token时才带上这个头
     */
    public static Param addAuthorizationHeader(Param param) throws Exception {
        // Clearing first keeps the header to one at most and sends none once the token is gone.
        param.removeAllHeader("Authorization");
        if (TokenUtils.getInstance().hasToken()) {
            param.addHeader("Authorization", TokenUtils.getInstance().getTokenWithHead());
        }
        return param;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers below, which receive it as their context.
        instance = this;
        // 允许从资源中使用矢量图
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        //注册app状态的监听器(前后台)
        registerAppStatusListener();

        exceptionHandler = new GlobalExceptionHandler();
        exceptionHandler.init(instance);

        MMKVUtils.init(instance);
    }

    /**
     * 注册app状态的监听器
     */
    public void registerAppStatusListener() {
        new AppFrontBackHelper().register(instance, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onForeground() {
                LogUtils.logError("APP", "应用切到前台");
                inBackground = false;
                // 1 marks the foreground and 0 the background, in the active form field that
                // postActiveState sends.
                reportAppStatus(AppCommon.this, 1);
            }

            @Override
            public void onBackground() {
                LogUtils.logError("APP", "应用切到后台");
                inBackground = true;
                backgroundTime = System.currentTimeMillis();
                reportAppStatus(AppCommon.this, 0);
            }
        });
    }

    public static void handleActiveResult(String data) throws Throwable {
    }

    public final void postActiveState(int active) {
        // Without a token no Authorization header would be added, so nothing is posted.
        if (!TokenUtils.getInstance().hasToken()) {
            return;
        }
        // The reply is delivered on the main thread and handed to handleActiveResult; failures are
        // only logged.
        RxHttp.postForm("im/active")
                .add("active", active)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> handleActiveResult(s),
                        throwable -> LogUtils.logError("APP", "im/active:" + throwable));
    }

    public static void reportAppStatus(AppCommon appCommon, int active) {
        appCommon.postActiveState(active);
    }

    public void restartApp() {
        // The package is set so that the stop targets that app's service, which is found by action
        // name.
        Intent intent = new Intent("com.norlavan.im.service.IMClientService");
        intent.setPackage("com.norlavan.denglin");
        stopService(intent);
        ActivityStackManager.getInstance().finishAllActivities(instance);
        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP clears any activities above the launcher activity if it is still in the task.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
    }
}
