/*
 * Holds one int, stored in the field type from the kickReason argument.
 */
package com.norlavan.common.event;

public class KickedOfflineEvent {
    public int type;

    public KickedOfflineEvent(int kickReason) {
        this.type = kickReason;
    }
}
