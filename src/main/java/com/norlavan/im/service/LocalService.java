/*
 * Runs as a sticky service that starts and binds RemoteService on each start, and starts and
 * rebinds it again whenever that binding drops. Each start also puts this service in the
 * foreground with a notification that is removed ten seconds later. Its AIDL binder's getInfo
 * repeats that foreground step before returning the class name. On connect, the connection calls
 * RemoteService's getInfo, which briefly sends RemoteService into the foreground too.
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
import androidx.core.content.ContextCompat;

import com.norlavan.common.R;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.NotificationUtils;
import com.norlavan.im.IMyAidlInterface;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 本地服务(需要与远程子服务合作)
 */
public class LocalService extends Service {
    public final String tag = "LocalService";

    public MyBinder binder;

    /**
     * Remote callers reach getInfo on a binder thread; the stop timer still moves its work to the
     * main thread.
     */
    public class MyBinder extends IMyAidlInterface.Stub {

        private MyBinder() {
        }

        @Override
        public String getInfo() throws RemoteException {
            startForegroundNotification();
            return LocalService.class.getName();
        }
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMyAidlInterface imai = IMyAidlInterface.Stub.asInterface(service);
            try {
                // This call makes RemoteService call startForeground again and restart its
                // five-second stop timer; a RemoteException, as when that process dies mid-call,
                // is only printed.
                String info = imai.getInfo();
                LogUtils.logError(tag, "connected with " + info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logError(tag, "链接断开，重新启动 RemoteService");
            // 启动方法：
            Intent intent = new Intent(LocalService.this, RemoteService.class);
            // From the background, O and later allow only a foreground start; RemoteService
            // answers it by calling startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            // 绑定方法：
            bindService(new Intent(LocalService.this, RemoteService.class), connection, Context.BIND_IMPORTANT);
        }
    };

    /**
     * 延迟关闭前台服务通知
     */
    public final void scheduleStopForeground() {
        // One value, 0, arrives ten seconds after subscribing; the period has no effect with a
        // count of 1.
        Observable.intervalRange(0L, 1, 10, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::stopForegroundNotification);
    }

    private void stopForegroundNotification(Long aLong) throws Throwable {
        LogUtils.logError(tag, "关闭服务通知栏");

        NotificationUtils.cancelNotification(this);

        // false leaves removal of the notification to the cancel call above.
        stopForeground(false);
    }

    private static final String CONTENT_TITLE = "等邻社区";
    private static final String CONTENT_TEXT = "正在后台运行";
    /**
     * Notification id passed to startForeground, which rejects an id of 0.
     */
    private static final int CHANNEL_MIN_ID = 52648595;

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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(tag, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        LogUtils.logError(tag, "LocalService 启动");

        // 启动并绑定远程服务
        // A sticky restart comes from the background, where O and later allow only a foreground
        // start; ContextCompat picks it by version.
        ContextCompat.startForegroundService(this, new Intent(this, RemoteService.class));
        // Without BIND_AUTO_CREATE this bind does not create RemoteService, so the start call
        // above must come first. BIND_IMPORTANT asks the system to rank the bound process as
        // highly as this one.
        bindService(new Intent(this, RemoteService.class), connection, Context.BIND_IMPORTANT);

        // 设置服务为前台服务
        startForegroundNotification();

        // The system recreates the service after a kill and calls this with a null intent, which
        // this method never reads.
        return Service.START_STICKY;
    }
}
