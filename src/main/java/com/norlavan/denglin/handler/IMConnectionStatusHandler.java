/*
 * Turns the IM layer's connection callbacks into app-wide state and events. Each of the four
 * callbacks does the same three steps in order. It stores the new ConnectionStatus in the
 * IMClientManager singleton. It then posts a NetworkStatusEvent with that same value on the
 * default EventBus. Last, it logs the change. The status is stored before the event is posted, so
 * code that reads IMClientManager while handling the event already sees the new value.
 */
package com.norlavan.denglin.handler;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.handler.ConnectionStatusHandler;
import com.norlavan.im.service.IMClientManager;

import org.greenrobot.eventbus.EventBus;

public class IMConnectionStatusHandler extends ConnectionStatusHandler {
  public final String tag = "IMConnectionStatusHandler";

  @Override
  public void onDisconnected() {
    IMClientManager.getInstance().setConnectionStatus(ConnectionStatus.DISCONNECT);
    EventBus.getDefault().post(new NetworkStatusEvent(ConnectionStatus.DISCONNECT));
    LogUtils.error(tag, "服务器连接断开");
  }

  @Override
  public void onConnectFailed() {
    IMClientManager.getInstance().setConnectionStatus(ConnectionStatus.CONNECT_FAILED);
    EventBus.getDefault().post(new NetworkStatusEvent(ConnectionStatus.CONNECT_FAILED));
    LogUtils.error(tag, "服务器连接失败");
  }

  @Override
  public void onConnected() {
    IMClientManager.getInstance().setConnectionStatus(ConnectionStatus.CONNECTED);
    EventBus.getDefault().post(new NetworkStatusEvent(ConnectionStatus.CONNECTED));
    LogUtils.e(tag, "服务器连接成功");
  }

  @Override
  public void onConnecting() {
    IMClientManager.getInstance().setConnectionStatus(ConnectionStatus.CONNECTING);
    EventBus.getDefault().post(new NetworkStatusEvent(ConnectionStatus.CONNECTING));
    LogUtils.e(tag, "正在连接服务器。。。");
  }
}
