/*
 * Carries no data: only the event's class conveys anything.
 */
package com.norlavan.im.event;

/**
 * 离线消息事件
 */
public class OfflineMessageEvent {

    public OfflineMessageEvent() {
    }
}
