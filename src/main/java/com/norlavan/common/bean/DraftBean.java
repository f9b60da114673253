/*
 * Holds a draft's id, title, content, picture URL, timestamp and conId as public fields.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class DraftBean implements Serializable {
    public String draftId;
    public String content;
    public String conId;

    public String title;
    public String picUrl;
    public long timestamp;

    public DraftBean() {

    }

    /**
     * Arguments come in the order draftId, title, content, picUrl, timestamp, conId, which differs
     * from the field declaration order, so conId is last.
     */
    public DraftBean(String draftId, String title, String content, String picUrl, long timestamp, String conId) {
        this.draftId = draftId;
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
        this.timestamp = timestamp;
        this.conId = conId;
    }

}
