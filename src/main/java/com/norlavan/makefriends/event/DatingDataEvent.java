/*
 * Pairs a type tag with a string value for EventBus posts, such as the new avatar URL.
 */
package com.norlavan.makefriends.event;

public class DatingDataEvent {

    public String type;

    public String value;

    public DatingDataEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

}
