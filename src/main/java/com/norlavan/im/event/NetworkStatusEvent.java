/*
 * Event carrying one ConnectionStatus in a public field set by its constructor.
 */
package com.norlavan.im.event;

import com.norlavan.im.handler.ConnectionStatus;

/**
 * 网络状态改变的事件
 */
public class NetworkStatusEvent {

    public ConnectionStatus status;

    public NetworkStatusEvent(ConnectionStatus status) {
        this.status = status;
    }
}
