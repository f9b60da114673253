/*
 * Keeps the chat client connected from a sticky started service. onCreate takes the IMClient
 * singleton, registers the network receiver and EventBus, and runs in the foreground for about ten
 * seconds. Each start command and each connected NetworkEvent call checkLoginAndConnect. That
 * method reads the status shared through IMClientManager and opens the login screen when no member
 * id exists; otherwise it closes and reconnects the client. Bound callers get an AIDL binder, and
 * remoteConnection restarts and rebinds RemoteService whenever its link drops.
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
import com.norlavan.common.event.NetworkEvent;
import com.norlavan.common.network.NetBroadcastReceiver;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.NotificationUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.IMyAidlInterface;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.handler.ConnectionStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMBackService extends Service {

    // 客户端
    public IMClient client;

    public long userId;

    /**
     * Last known status, set from IMClientManager in checkLoginAndConnect and from
     * NetworkStatusEvent; isNetworkReady reads it, so it must be set before connect() runs.
     */
    public ConnectionStatus connectionStatus;

    /**
     * Uses restartClient rather than closeClient, and does nothing while the client is still null.
     */
    public void disconnect() {
        if (client != null) {
            client.restartClient();
        }
    }

    private final static int FAKER_SERVICE_ID = 52648595;
    private final static String FAKER_CONTENT_TITLE = "等邻社区";
    private final static String FAKER_CONTENT_TEXT = "聊天服务连接成功";

    /**
     * 延迟关闭前台服务通知
     */
    public final void scheduleStopForeground() {
        // Emits the single value 0 ten seconds after subscribing and then completes; the
        // one-second period never applies because the count is 1. The result is moved to the main
        // thread before the notification is taken down.
        Observable.intervalRange(0L, 1, 10, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::stopForegroundNotification);
    }

    private void stopForegroundNotification(Long aLong) throws Throwable {
        LogUtils.logError("IMBackService", "关闭服务通知栏:IMBackService");

        // false leaves the foreground state but keeps the notification; the cancel call below is
        // what removes it.
        stopForeground(false);

        NotificationUtils.cancelNotification(this);
    }

    public final boolean isNetworkReady() {
        // Only a negative status goes on; any status of 0 or more returns false, so connect() does
        // nothing while a connection exists or is being made.
        if (connectionStatus.getStatus() > -1) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("当前网络不可用，请检查网络！");

            // No connection is tried without a network; the client state is reset, and the next
            // connected NetworkEvent tries again.
            client.resetState();
            return false;
        }

        return true;
    }

    public void connect() {
        if (client == null) {
            client = IMClient.getInstance();
        }

        if (!isNetworkReady()) {
            return;
        }

        client.closeClient();

        client.reconnect(false);
    }

    // 发送客户端广播
    public final void sendClientBroadcast() {
        sendBroadcast(new Intent("com.norlavan.im.receiver.Client"));
    }

    /**
     * 启动服务通知栏
     */
    public final void startForegroundNotification() {
        // Only O and later enter the foreground; earlier versions skip the notification but still
        // schedule the stop, where stopForeground has no effect. The notification opens the
        // launcher activity named by the explicit component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = new ComponentName("com.norlavan.denglin", "com.norlavan.denglin.ui.activity.WelcomeActivity");
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componentName);

            // 设置服务通知
            Notification notification =
                    NotificationUtils.buildNotification(
                            this,
                            FAKER_CONTENT_TITLE,
                            FAKER_CONTENT_TEXT,
                            R.drawable.icon_notification,
                            intent
                    );

            // 设置为前台服务
            startForeground(FAKER_SERVICE_ID, notification);
        }

        // 延迟关闭通知
        scheduleStopForeground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(NetworkStatusEvent heartbeatEvent) {
        connectionStatus = heartbeatEvent.status;
    }


    /**
     * 检测登录状态并连接
     */
    public final void checkLoginAndConnect() {
        // A negative status means a connection is needed: a member id of 0 or below then opens the
        // login screen and returns without connecting. A status of 0 or more does nothing.
        connectionStatus = IMClientManager.getInstance().getConnectionStatus();
        if (connectionStatus.getStatus() < 0) {
            userId = TokenUtils.getInstance().getMemberId();
            if (userId <= 0) {
                LogUtils.logDetailed("IMBackService", "用户ID不存在");

                Intent loginIntent = new Intent("com.norlavan.denglin.LOGIN");
                // 从服务启动界面需要新任务栈
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                return;
            }

            LogUtils.logError("IMBackService", "用户ID:" + userId);

            connect();
        }

    }

    /**
     * 网络状态回调，重连
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetworkEvent networkEvent) {
        LogUtils.logError("com", "当前网络状态：" + networkEvent.connected);

        // Only a regained network leads to a reconnect; a lost one is just logged.
        if (networkEvent.connected) {
            checkLoginAndConnect();
        }
    }

    public MyBinder binder;

    public class MyBinder extends IMyAidlInterface.Stub {

        private MyBinder() {
        }

        @Override
        public String getInfo() throws RemoteException {
            return LocalService.class.getName();
        }
    }

    /**
     * When the bound RemoteService drops, this starts it again and rebinds with this same
     * connection, so the cycle repeats on every drop.
     */
    public ServiceConnection remoteConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMyAidlInterface imai = IMyAidlInterface.Stub.asInterface(service);
            try {
                String info = imai.getInfo();
                LogUtils.logError("IMBackService", "connected with " + info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logError("IMBackService", "链接断开，重新启动 RemoteService");
            // 启动方法：
            Intent intent = new Intent(IMBackService.this, RemoteService.class);
            // From the background, O and later allow only a foreground start; RemoteService meets
            // it by calling startForeground in its onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            // 绑定方法：
            bindService(new Intent(IMBackService.this, RemoteService.class), remoteConnection, Context.BIND_IMPORTANT);
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind stores a fresh binder, but the system calls onBind once per distinct intent
        // and reuses the result.
        binder = new MyBinder();
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logError("IMBackService", "onCreate");
        client = IMClient.getInstance();

        NetBroadcastReceiver.register(this);

        EventBus.getDefault().register(this);

        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // 发出广播
        sendClientBroadcast();

        disconnect();

        NetBroadcastReceiver.unregister(this);

        super.onDestroy();

        EventBus.getDefault().unregister(this);

        LogUtils.logError("IMBackService", "Client 服务关闭");
    }


    public int flags = 288;
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        LogUtils.logError("IMBackService", "onStartCommand");

        checkLoginAndConnect();

        // START_STICKY makes the system recreate the service after a kill and call this with a
        // null intent; the intent is never read, so that case runs the same check.
        return Service.START_STICKY;
    }
}
