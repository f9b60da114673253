// Stand-in for RxHttp's rxhttp.wrapper.param.Param (library not served): one request's method,
// URL, parameters, headers and tag, turned into an OkHttp Request.
package rxhttp.wrapper.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Collects one request's method, URL, parameters, files, headers and tag through chained setters,
 * then buildRequest turns them into an OkHttp Request. The factory method fixes the HTTP method
 * and how parameters travel: as a query string, a form or multipart form, a JSON object, or raw
 * bytes. Unlike the library, which gives each kind of request its own Param class, this one class
 * switches on a private kind.
 */
public class Param {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private enum Kind { NO_BODY, FORM, JSON, BODY }

    private final String url;
    private final String method;
    private final Kind kind;
    private final List<String[]> pairs = new ArrayList<>();
    private final Map<String, Object> jsonParams = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();
    private byte[] body;
    private MediaType bodyType;
    private Object tag;
    private boolean assemblyEnabled = true;

    private Param(String url, String method, Kind kind) {
        this.url = url;
        this.method = method;
        this.kind = kind;
    }

    public static Param get(String url) {
        return new Param(url, "GET", Kind.NO_BODY);
    }

    public static Param postForm(String url) {
        return new Param(url, "POST", Kind.FORM);
    }

    public static Param deleteForm(String url) {
        return new Param(url, "DELETE", Kind.FORM);
    }

    public static Param postJson(String url) {
        return new Param(url, "POST", Kind.JSON);
    }

    public static Param postBody(String url) {
        return new Param(url, "POST", Kind.BODY);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /** A null value is not sent. */
    public Param add(String key, Object value) {
        if (kind == Kind.JSON) {
            jsonParams.put(key, value);
        } else if (value != null) {
            pairs.add(new String[]{key, String.valueOf(value)});
        }
        return this;
    }

    public Param addAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /** Adds every member of a JSON object text. */
    public Param addAll(String jsonObject) {
        JsonObject object = JsonParser.parseString(jsonObject).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            jsonParams.put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Param addFile(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    public Param setBody(byte[] content, MediaType mediaType) {
        this.body = content;
        this.bodyType = mediaType;
        return this;
    }

    public Param addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public Param removeAllHeader(String key) {
        headers.removeAll(key);
        return this;
    }

    public Param tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Param setAssemblyEnabled(boolean enabled) {
        this.assemblyEnabled = enabled;
        return this;
    }

    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    /** url: the absolute address this request goes to (the caller resolves relative paths). */
    public Request buildRequest(String absoluteUrl) {
        // The stored url is not used here; the request goes to the address passed in.
        HttpUrl httpUrl = HttpUrl.get(absoluteUrl);
        RequestBody requestBody = null;
        switch (kind) {
            case NO_BODY:
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (String[] pair : pairs) {
                    urlBuilder.addQueryParameter(pair[0], pair[1]);
                }
                httpUrl = urlBuilder.build();
                break;
            case FORM:
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (String[] pair : pairs) {
                        form.add(pair[0], pair[1]);
                    }
                    requestBody = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (String[] pair : pairs) {
                        multipart.addFormDataPart(pair[0], pair[1]);
                    }
                    for (Object[] part : files) {
                        File file = (File) part[1];
                        multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create(file, OCTET_STREAM));
                    }
                    requestBody = multipart.build();
                }
                break;
            case JSON:
                requestBody = RequestBody.create(GsonUtil.toJson(jsonParams), JSON);
                break;
            case BODY:
                requestBody = RequestBody.create(body == null ? new byte[0] : body, bodyType);
                break;
        }
        Request.Builder builder = new Request.Builder()
                .url(httpUrl)
                .headers(headers.build())
                .method(method, requestBody);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }
}
