/*
 * Runs as a sticky companion service that enters the foreground in onCreate, drops the
 * notification five seconds later, and binds IMBackService on each start. When that binding drops,
 * it starts IMBackService again and rebinds, so the chat service comes back after being stopped or
 * killed. Its AIDL binder's getInfo repeats the foreground step and returns this class name;
 * LocalService's connection is one caller.
 */
package com.norlavan.im.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.norlavan.common.R;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.NotificationUtils;
import com.norlavan.im.IMyAidlInterface;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 远程子服务(需要与主服务合作)
 */
public class RemoteService extends Service {
    public final String tag = "RemoteService";

    public MyBinder binder;

    public class MyBinder extends IMyAidlInterface.Stub {

        private MyBinder() {
        }

        @Override
        public String getInfo() throws RemoteException {
            startForegroundNotification();
            return RemoteService.class.getName();
        }
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Calls IMBackService's getInfo, which only returns a class name; a RemoteException is
            // printed and dropped.
            IMyAidlInterface imai = IMyAidlInterface.Stub.asInterface(service);
            try {
                String info = imai.getInfo();
                LogUtils.logError(tag, "connected with " + info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logError(tag, "链接断开，重新启动 IMBackService");
            // 启动方法：
            Intent intent = new Intent(RemoteService.this, IMBackService.class);
            // IMBackService calls startForeground in its onCreate, which a foreground start on O
            // and later requires within a short time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            // 绑定方法：
            bindService(new Intent(RemoteService.this, IMBackService.class), connection, Context.BIND_IMPORTANT);
        }
    };

    /**
     * 延迟关闭前台服务通知
     */
    public final void scheduleStopForeground() {
        // A single value fires five seconds after subscribing, half the delay used in LocalService
        // and IMBackService.
        Observable.intervalRange(0L, 1, 5, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::stopForegroundNotification);
    }

    private void stopForegroundNotification(Long aLong) throws Throwable {
        LogUtils.logError(tag, "关闭服务通知栏:RemoteService");

        // false keeps the notification; the cancel that follows removes it.
        stopForeground(false);

        NotificationUtils.cancelNotification(this);
    }

    private static final String CONTENT_TITLE = "等邻社区";
    private static final String CONTENT_TEXT = "聊天服务连接成功";
    private final static int CHANNEL_MIN_ID = 52648595;

    /**
     * 启动服务通知栏
     */
    public final void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = new ComponentName("com.norlavan.denglin", "com.norlavan.denglin.ui.activity.WelcomeActivity");
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componentName);

            // 设置服务通知
            Notification notification =
                    NotificationUtils.buildNotification(
                            this,
                            CONTENT_TITLE,
                            CONTENT_TEXT,
                            R.drawable.icon_notification,
                            intent
                    );

            // 设置为前台服务
            startForeground(CHANNEL_MIN_ID, notification);
        }

        // 延迟关闭通知
        scheduleStopForeground();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        binder = new MyBinder();
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logError(tag, "onCreate");

        // 设置服务为前台服务
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(tag, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        LogUtils.logError(tag, "RemoteService 启动");

        // 绑定到主服务
        bindService(new Intent(this, IMBackService.class), connection, Context.BIND_IMPORTANT);

        // The system recreates the service after a kill; the null intent of that restart is never
        // read, so it rebinds the same way.
        return Service.START_STICKY;
    }
}
