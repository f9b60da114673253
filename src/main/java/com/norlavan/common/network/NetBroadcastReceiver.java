/*
 * Listens for connectivity-change broadcasts and republishes each one as a NetworkEvent on the
 * default EventBus. register and unregister both pass the single receiver from InstanceHolder to
 * the context, so the object unregistered is the one that was registered. The static registered
 * flag keeps unregister from running twice. onReceive asks NetworkUtil for the network type, and
 * onNetworkTypeChanged records it and posts connected only when the type is 1.
 */
package com.norlavan.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norlavan.common.event.NetworkEvent;
import com.norlavan.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态注册网络变化的广播监听
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * 是否注册了
     */
    public static boolean registered;
    /**
     * 当前网络类型，初始为 -1
     */
    public int networkType = -1;

    /**
     * The instance is created when the holder class is first initialised, giving one receiver that
     * every register and unregister call shares.
     */
    public static class InstanceHolder {
        public static final NetBroadcastReceiver instance = new NetBroadcastReceiver();

        public static NetBroadcastReceiver getInstance() {
            return instance;
        }
    }

    /**
     * 绑定网络服务广播
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //动态绑定广播监听网络
        context.registerReceiver(InstanceHolder.getInstance(), filter);
        registered = true;
        LogUtils.e("NetReceiver", "绑定网络服务广播");
    }

    /**
     * 解绑网络广播
     */
    public static void unregister(Context context) {
        // Skips the call when not registered, since unregistering a receiver the context doesn't
        // hold throws IllegalArgumentException.
        if (registered) {
            registered = false;
            context.unregisterReceiver(InstanceHolder.getInstance());
            LogUtils.e("NetReceiver", "解绑网络服务广播");
        }
    }

    /**
     * 根据网络类型通知网络是否可用，类型为 1 时可用
     */
    public final void onNetworkTypeChanged(int networkType) {
        this.networkType = networkType;
        if (networkType == 1) {
            LogUtils.e("Net", "有效的网络连接");
            EventBus.getDefault().post(new NetworkEvent(true));
        } else {
            LogUtils.e("Net", "无效的网络连接");
            EventBus.getDefault().post(new NetworkEvent(false));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onNetworkTypeChanged(NetworkUtil.getNetworkType(context));
        }
    }

}
