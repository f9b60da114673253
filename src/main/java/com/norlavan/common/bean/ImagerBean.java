package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Picture shown by the image viewer: a URL or a local path.
 */
public class ImagerBean implements Serializable {

    private String path;

    public ImagerBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
