/*
 * Read-only holder of a full group notice. It carries the publishing entity's id, name and icon,
 * the title, the body, the receivers and the creation time, with no setters.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Group notice with its publishing entity; receivers lists the receiving ids, comma separated.
 */
public class NoticeDetailsBean implements Serializable {

    private long entityId;
    private String entityName;
    private String entityIcon;
    private String title;
    private String content;//html
    /**
     * Kept as one string. A caller that needs the ids must split it on commas itself, and nothing
     * here checks the format.
     */
    private String receivers;
    private String createTime;

    public long getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityIcon() {
        return entityIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReceivers() {
        return receivers;
    }

    public String getCreateTime() {
        return createTime;
    }
}
