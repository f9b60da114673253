/*
 * Carries one text message as a public mutable field.
 */
package com.norlavan.denglin.event;

public class EmptyMessageEvent {
    public String message;

    public EmptyMessageEvent(String message) {
        this.message = message;
    }
}
