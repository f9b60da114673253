package com.norlavan.common.app;

/**
 * Settings the app reads at run time.
 */
public class AppConstants {

    /** System property that names the API server's base URL; the start command and the tests set it. */
    public static final String API_BASE_URL_PROPERTY = "norlavan.api.baseUrl";
    /** The API server's base URL when the property is not set: the stand-in server on this machine. */
    public static final String DEFAULT_API_BASE_URL = "http://127.0.0.1:8080/";

    /** The base URL that relative API paths (e.g. "sso/login") are resolved against. */
    public static String getApiBaseUrl() {
        return System.getProperty(API_BASE_URL_PROPERTY, DEFAULT_API_BASE_URL);
    }

    /** System property that names the push service's REST base URL; the start command and the tests set it. */
    public static final String PUSH_BASE_URL_PROPERTY = "norlavan.push.baseUrl";

    /** The push service's REST base URL that the alias paths (e.g. "v3/aliases/1") are resolved against. */
    public static String getPushBaseUrl() {
        return System.getProperty(PUSH_BASE_URL_PROPERTY, "https://device.jpush.cn/");
    }
}
