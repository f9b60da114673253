/*
 * Holds the summary fields of one article for a list row. The full HTML content, the counters and
 * the reader's like and follow state are in ArticleDetailsBean instead.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Article in a list.
 */
public class ArticleBean implements Serializable {

    private long id;
    private String title;
    private String summary;
    private String pic;
    private String ownerName;
    /**
     * Numeric id of the creator, kept alongside ownerName, which is only text.
     */
    private long createBy;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }
}
