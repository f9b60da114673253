/*
 * Holds a set of storage access values as strings: key id, key secret, security token, expiration,
 * bucket, region and base path. Each setter stores its value unchanged and each getter returns it.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class CreditBean implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    private String basePath;
    private String bucket;
    /**
     * Kept as text; nothing here parses it or compares it with the current time, so callers have
     * to check it themselves before reusing the other values.
     */
    private String expiration;
    private String region;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
