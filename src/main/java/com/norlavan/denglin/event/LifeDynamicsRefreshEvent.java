/*
 * Carries a dynamics id, a position and a type. Note the constructor takes them in that order: id,
 * position, type.
 */
package com.norlavan.denglin.event;

public class LifeDynamicsRefreshEvent {
    public long dynamicsId;
    public int position;
    public int type;

    public LifeDynamicsRefreshEvent(long dynamicsId, int position, int type) {
        this.position = position;
        this.dynamicsId = dynamicsId;
        this.type = type;
    }
}
