package com.norlavan.common.base;

/**
 * The API server's reply envelope, {"code": int, "message": string, "data": T}, as ResponseParser
 * reads it: code 200 means success, data carries the payload.
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
