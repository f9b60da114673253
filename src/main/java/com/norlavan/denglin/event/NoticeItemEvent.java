/*
 * Carries the int position of a notice item.
 */
package com.norlavan.denglin.event;

public class NoticeItemEvent {
    public int position;

    public NoticeItemEvent(int position) {
        this.position = position;
    }
}
