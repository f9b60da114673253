/*
 * Carries no data: only the event's class conveys anything.
 */
package com.norlavan.im.event;

public class ReconnectionEvent {

    public ReconnectionEvent() {
    }
}
