/*
 * Describes the newest release for an update check. The class only exposes what the server sent
 * and does no version comparison itself.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Latest app version: forcedUpdate 1 means the update is mandatory, 0 optional.
 */
public class AppVersionBean implements Serializable {

    private int version;//version code
    private String versionName;
    private String versionNote;//更新说明
    /**
     * Kept as text rather than a number, so it can only be shown as sent, not computed with.
     */
    private String size;
    private String url;//apk
    private int forcedUpdate;

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }
}
