/*
 * Android broadcast receiver that handles four broadcasts. A custom client action, boot completion
 * and the user unlocking the screen each make the IMClientManager singleton refresh its login
 * state. A connectivity change is turned into a NetworkEvent and posted on the default EventBus
 * for subscribers to react to.
 */
package com.norlavan.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norlavan.common.event.NetworkEvent;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.service.IMClientManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收消息的服务广播
 *
 */
public class ClientReceiver extends BroadcastReceiver {
    public final String tag = ClientReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.norlavan.im.receiver.Client")) {
            LogUtils.e(tag, "IMClient 服务关闭....");
            stopIMClient();
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LogUtils.e(tag, "手机开机了....");
            stopIMClient();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            LogUtils.e(tag, "屏幕点亮....");
            stopIMClient();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // NetworkUtil reports the state as an int, and postNetworkState reduces it to a
            // boolean before posting.
            postNetworkState(NetworkUtil.getNetworkState(context));
        }
    }

    // 1 means the network is connected
    public final void postNetworkState(int magic) {
        // Only exactly 1 counts as available; 0 or any other value posts a NetworkEvent with
        // false.
        boolean networkAvailable = magic == 1;
        NetworkEvent networkEvent = new NetworkEvent(networkAvailable);
        EventBus.getDefault().post(networkEvent);
        LogUtils.e(tag, "当前网络是否有效：" + networkAvailable);
    }

    public final void stopIMClient() {
        // Nothing is shut down directly here; the whole effect is the singleton's
        // refreshLoginState call.
        IMClientManager.getInstance().refreshLoginState();
    }
}
