/*
 * Event carrying one parsed IMBaseMessage in a public, mutable field.
 */
package com.norlavan.im.event;

import com.norlavan.im.message.IMBaseMessage;

/**
 * 接收消息和处理消息的事件
 */
public class NettyMessageEvent {

    public IMBaseMessage message;

    public NettyMessageEvent(IMBaseMessage message) {
        this.message = message;
    }
}
