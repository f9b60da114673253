/*
 * Keeps the chat client connected from a bound service: each onBind runs checkLoginAndConnect.
 * That method reads the shared status from IMClientManager, opens login when no member id exists,
 * and otherwise checks the network, then closes and reconnects the IMClient singleton. A connected
 * NetworkEvent repeats the check, and NetworkStatusEvent updates the status field in between.
 * onCreate registers the network receiver and EventBus; onDestroy broadcasts, restarts the client
 * and unregisters both; onLowMemory stops the service to reach that teardown.
 */
package com.norlavan.im.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norlavan.common.app.AppCommon;
import com.norlavan.common.event.NetworkEvent;
import com.norlavan.common.network.NetBroadcastReceiver;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.handler.ConnectionStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMClientService extends Service {

    // 客户端
    public IMClient client;

    public long userId;

    public ConnectionStatus connectionStatus;

    public void disconnect() {
        if (client != null) {
            client.restartClient();
        }
    }

    public final boolean checkNetwork() {
        // A status of 0 or more returns false so no second connect starts; only negative statuses
        // reach the network test.
        if (connectionStatus.getStatus() > -1) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
            ToastUtils.showShortToast("当前网络不可用，请检查网络！");

            client.resetState();
            return false;
        }

        return true;
    }

    public void connect() {
        if (client == null) {
            client = IMClient.getInstance();
        }

        if (!checkNetwork()) {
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
     * 检测登录状态并连接
     */
    public final void checkLoginAndConnect() {
        connectionStatus = IMClientManager.getInstance().getConnectionStatus();
        // With a negative status, a member id of 0 or below opens the login screen and returns,
        // while a positive id goes on to connect().
        if (connectionStatus.getStatus() < 0) {
            userId = TokenUtils.getInstance().getMemberId();
            if (userId <= 0) {
                LogUtils.logDetailed("IMClientService", "用户ID不存在");

                Intent loginIntent = new Intent("com.norlavan.denglin.LOGIN");
                // 从服务启动界面需要新任务栈
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                return;
            }

            LogUtils.logError("IMClientService", "用户ID:" + userId);

            connect();
        }

    }

    /**
     * 网络状态回调，重连
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetworkEvent networkEvent) {
        LogUtils.logError("com", "当前网络状态：" + networkEvent.connected);

        // Only a regained network leads to a reconnect.
        if (networkEvent.connected) {
            checkLoginAndConnect();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logError("IMClientService", "onBind()");
        // 启动
        checkLoginAndConnect();

        // The system caches the first binder per intent, so this method and its connect attempt
        // run again only after all clients unbind. The default false from onUnbind means a later
        // bind comes back here rather than to onRebind.
        return new MyBinder();
    }

    /**
     * Has no methods; binding is useful for the connect attempt in onBind and for keeping the
     * service alive while a client stays bound.
     */
    public class MyBinder extends Binder {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logError("IMClientService", "onCreate");
        client = IMClient.getInstance();

        NetBroadcastReceiver.register(this);

        EventBus.getDefault().register(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        LogUtils.logError("IMClientService", "onStartCommand");
        // The base method's result does not depend on the flags argument: it returns START_STICKY,
        // or a compatibility variant for very old target SDKs. The lint suppression covers passing
        // a return constant as a flag.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtils.logError("IMClientService", "onRebind()");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logError("IMClientService", "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // 发出广播
        sendClientBroadcast();

        disconnect();

        NetBroadcastReceiver.unregister(this);

        EventBus.getDefault().unregister(this);

        super.onDestroy();

        LogUtils.logError("IMClientService", "Client 服务关闭");


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.logError("IMClientService", "onLowMemory()");

        // Stops the service, so the system runs the full teardown in onDestroy once.
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(NetworkStatusEvent heartbeatEvent) {
        // checkLoginAndConnect overwrites this value with IMClientManager's status on its next
        // run.
        this.connectionStatus = heartbeatEvent.status;
    }

}
