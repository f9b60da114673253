package com.norlavan.denglin.event;

/**
 * Posted when a friend application was handled; type 1 makes the application list reload.
 */
public class ApplyEvent {
    public int type;
    /**
     * Id of the application.
     */
    public long id;
    /**
     * The answer given.
     */
    public int status;

    public ApplyEvent(int type, long id, int status) {
        this.type = type;
        this.id = id;
        this.status = status;
    }
}
