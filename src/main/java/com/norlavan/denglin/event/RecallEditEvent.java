/*
 * Carries the text content for an edit.
 */
package com.norlavan.denglin.event;

public class RecallEditEvent {
    public String content;

    public RecallEditEvent(String content) {
        this.content = content;
    }
}
