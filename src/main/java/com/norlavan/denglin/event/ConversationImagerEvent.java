/*
 * Carries one image path as a public mutable field.
 */
package com.norlavan.denglin.event;

public class ConversationImagerEvent {
    public String imagePath;

    public ConversationImagerEvent(String imagePath) {
        this.imagePath = imagePath;
    }
}
