/*
 * Carries one flag: true when the network is judged usable, false otherwise.
 */
package com.norlavan.common.event;

public class NetworkEvent {
    /**
     * 是否连接网络
     */
    public boolean connected;


    public NetworkEvent(boolean connected) {
        this.connected = connected;
    }
}
