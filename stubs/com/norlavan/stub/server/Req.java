// Stand-in for the app's HTTP API server: one parsed request (query string, form body, JSON body,
// multipart parts, Authorization header) with the signed-in member it belongs to.
package com.norlavan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One uploaded file part. */
    public static final class Part {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final String method;
    public final Store store;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public final List<String> vars = new ArrayList<>();
    public JsonObject json;
    private final HttpExchange ex;

    Req(HttpExchange ex, String path, Store store) throws IOException {
        this.ex = ex;
        this.path = path;
        this.method = ex.getRequestMethod();
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                        JsonElement v = en.getValue();
                        params.put(en.getKey(), v.isJsonNull() ? null
                                : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseForm(text);
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            String ct = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
            }
            if (fileName != null) files.add(new Part(name, fileName, ct, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- parameters ----

    public boolean has(String k) {
        return params.get(k) != null;
    }

    public String p(String k) {
        return params.get(k);
    }

    public String p(String k, String def) {
        String v = params.get(k);
        return v == null ? def : v;
    }

    /** A required parameter; missing or blank gives code 400. */
    public String req(String k) {
        String v = params.get(k);
        if (v == null || v.trim().isEmpty()) throw new ApiServer.ApiError(400, "缺少参数: " + k);
        return v.trim();
    }

    public long l(String k) {
        return (long) d(k);
    }

    public int i(String k) {
        return (int) d(k);
    }

    public double d(String k) {
        String v = params.get(k);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(400, "参数格式错误: " + k);
        }
    }

    /** Numeric ids from "1,2,3", "[1, 2]" or a single id. */
    public List<Long> ids(String k) {
        List<Long> out = new ArrayList<>();
        String v = params.get(k);
        if (v == null) return out;
        for (String s : v.split("[^0-9-]+")) if (!s.isEmpty() && !s.equals("-")) out.add(Long.parseLong(s));
        return out;
    }

    public long var(int i) {
        try {
            return Long.parseLong(vars.get(i));
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(400, "路径参数错误");
        }
    }

    public String svar(int i) {
        return vars.get(i);
    }

    public int pageNum() {
        int n = i("pageNum");
        return n < 1 ? 1 : n;
    }

    public int pageSize() {
        int n = i("pageSize");
        return n < 1 ? 20 : n;
    }

    /** The rows of one page (pageNum from 1). */
    public <T> List<T> page(List<T> all) {
        int from = (pageNum() - 1) * pageSize();
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize())));
    }

    /** A row holding the given keys that were sent. */
    public Store.Row take(String... keys) {
        Store.Row r = new Store.Row();
        for (String k : keys) if (params.containsKey(k)) r.put(k, params.get(k));
        return r;
    }

    public String header(String k) {
        return ex.getRequestHeaders().getFirst(k);
    }

    // ---- the signed-in member ----

    /** "<tokenHead> <token>" from the Authorization header, the token part alone. */
    public String bearer() {
        String h = header("Authorization");
        if (h == null) return null;
        h = h.trim();
        int sp = h.lastIndexOf(' ');
        return sp < 0 ? h : h.substring(sp + 1);
    }

    public Store.Session session() {
        String t = bearer();
        Store.Session s = t == null ? null : store.sessions.get(t);
        return s != null && s.expireTime >= System.currentTimeMillis() ? s : null;
    }

    /** The signed-in member's id; no valid token gives code 402 (the app then asks to sign in). */
    public long meId() {
        Store.Session s = session();
        if (s == null || store.member(s.memberId) == null) throw new ApiServer.ApiError(402, "登录已失效，请重新登录");
        return s.memberId;
    }

    public Store.Row me() {
        return store.member(meId());
    }

}
