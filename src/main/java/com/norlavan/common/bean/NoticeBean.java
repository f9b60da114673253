/*
 * Read-only holder of one group notice in a list: id, title, picture, creator id and creation
 * time, reachable through getters only.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Group notice in a list.
 */
public class NoticeBean implements Serializable {

    private long id;
    private String title;
    private String pic;
    /**
     * Defaults to 0 when the field is never set.
     */
    private long createBy;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }
}
