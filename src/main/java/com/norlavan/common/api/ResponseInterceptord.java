/*
 * OkHttp interceptor that reads JSON responses and checks their top-level code. It posts a
 * KickedOfflineEvent with 0 for codes 613 or 603 and with 1 for code 402. It then passes on a
 * rebuilt response with the same body, and non-JSON responses pass through untouched.
 */
package com.norlavan.common.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlavan.common.event.KickedOfflineEvent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ResponseInterceptord implements Interceptor {
    public final String tag = "ResponseInterceptord";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        // Non-JSON bodies are returned before being read, so they still stream to the caller.
        if (!isJsonResponse(response)) {
            return response;
        }
        // Reads and closes the original body, so every later path must return a rebuilt response
        // carrying the same content.
        String content = responseBody.string();
        if (TextUtils.isEmpty(content) || !isJsonResponse(response)) {
            return response.newBuilder().body(ResponseBody.create(content, mediaType)).build();
        }
        // Fastjson parses a small numeric code as an Integer, which the cast below needs; a quoted
        // code such as "402" would fail that cast.
        Map<String, Object> responseMap = JSON.parseObject(content, Map.class);
        if (responseMap.containsKey("code")) {
            int code = (int) responseMap.get("code");
            if (code == 613 || code == 603) {
                EventBus.getDefault().post(new KickedOfflineEvent(0));
            } else if (code == 402) {
                EventBus.getDefault().post(new KickedOfflineEvent(1));
            }
        }
        return response.newBuilder().body(ResponseBody.create(content, mediaType)).build();
    }

    /**
     * True only when a Content-Type is present and contains application/json, so
     * "application/json; charset=utf-8" also counts.
     */
    public final boolean isJsonResponse(Response response) {
        MediaType mediaType = response.body().contentType();
        if (mediaType == null || TextUtils.isEmpty(mediaType.toString())) {
            return false;
        }
        return mediaType.toString().contains("application/json");
    }
}
