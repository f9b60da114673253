/*
 * Carries the three strings an upload returns: an access URL, a cover picture URL and a unique
 * token. Each has a plain getter and setter with no checks, so an absent value reads back as null.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * 上传返回的文件信息
 */
public class MessageUploadBean implements Serializable {
    private String accessUrl;
    private String coverPictureUrl;
    private String uniqueToken;

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public String getUniqueToken() {
        return uniqueToken;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        this.coverPictureUrl = coverPictureUrl;
    }

    public void setUniqueToken(String uniqueToken) {
        this.uniqueToken = uniqueToken;
    }
}
