package com.norlavan.common.event;

public class RefreshEvent {

    /**
     * 刷新界面tag
     */
    public String tag;

    /**
     * Leaves tag null, so receivers must handle a missing tag.
     */
    public RefreshEvent() {
    }

    public RefreshEvent(String tag) {
        this.tag = tag;
    }
}
