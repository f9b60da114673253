/*
 * Wraps the short video bean that the event refers to.
 */
package com.norlavan.denglin.event;

import com.norlavan.common.bean.ShortVideoBean;

public class VideoDeleteEvent {
    public ShortVideoBean video;

    public VideoDeleteEvent(ShortVideoBean video) {
        this.video = video;
    }
}
