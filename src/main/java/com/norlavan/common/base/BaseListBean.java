package com.norlavan.common.base;

import java.util.List;

/**
 * The API server's reply envelope when data is a JSON array, as ResponseListParser reads it:
 * {"code": int, "message": string, "data": [T, ...]}.
 */
public class BaseListBean<T> {

    private int code;
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
