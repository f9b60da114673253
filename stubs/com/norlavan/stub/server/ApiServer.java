// Stand-in for the app's own HTTP API server (which can't be had): a small working replacement
// on loopback with real state in memory (Store). Envelope {code, message, data} as BaseBean /
// BaseListBean read it. Started by main(args) (README start command) or start(port) in tests.
package com.norlavan.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** One endpoint: reads the request and the store, returns the envelope's data (or throws ApiError). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failed request: the envelope's code and message. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Pushes a frame to a member over the chat server stand-in; answers whether the member was online. */
    public interface ChatPush {
        boolean push(long memberId, int msgType, String msgBody, Long fromId, Long msgId, Long receiveUserId);
    }

    /** Decides whether an order was paid through WeChat / Alipay. The stand-in answers unpaid. */
    public interface Billing {
        boolean isPaid(Store.Row order);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    private static HttpServer server;
    private static int filePort;
    private static Store store = new Store();
    private static volatile String chatHost = "127.0.0.1";
    private static volatile int chatPort;
    private static volatile ChatPush chatPush;
    private static volatile Billing billing = order -> false;

    static {
        AccountRoutes.register(ROUTES);
        ContactRoutes.register(ROUTES);
        ChatRoutes.register(ROUTES);
        ContentRoutes.register(ROUTES);
        DatingRoutes.register(ROUTES);
        WalletRoutes.register(ROUTES);
    }

    private ApiServer() {
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with a fresh store; returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        store = new Store();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        filePort = FileServer.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            FileServer.stop();
        }
    }

    /** "http://127.0.0.1:<port>/" while running, else null. */
    public static String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + port() + "/";
    }

    /** Where the stored files are served: "http://127.0.0.1:<file port>/files/" (FileServer). */
    public static String filesUrl() {
        return "http://127.0.0.1:" + filePort + "/files/";
    }

    public static int port() {
        return server == null ? 0 : server.getAddress().getPort();
    }

    public static Store store() {
        return store;
    }

    /** Called by the chat server stand-in: where clients connect and how to push frames to them. */
    public static void setChatServer(String host, int port, ChatPush push) {
        chatHost = host;
        chatPort = port;
        chatPush = push;
        store.imVersion++;
    }

    public static String chatHost() {
        return chatHost;
    }

    public static int chatPort() {
        return chatPort;
    }

    public static void setBilling(Billing b) {
        billing = b == null ? order -> false : b;
    }

    static Billing billing() {
        return billing;
    }

    /** Push a frame to a member if the chat server stand-in is attached and the member is online. */
    static boolean push(long memberId, int msgType, String body, Long fromId, Long msgId, Long receiveUserId) {
        ChatPush p = chatPush;
        try {
            return p != null && p.push(memberId, msgType, body, fromId, msgId, receiveUserId);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** main([port]) — port defaults to 8080; prints the base URL and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("API server stand-in at " + start(port));
        System.out.println("Chat server stand-in at 127.0.0.1:" + com.norlavan.stub.chat.ChatServer.start(0));
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            path = java.net.URLDecoder.decode(path, StandardCharsets.UTF_8);
            // The push service's alias API (JPushUtils): nothing is pushed, so no device is registered.
            if (path.startsWith("v3/aliases/")) {
                send(ex, 200, "application/json", "{\"registration_ids\":[]}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Req r = new Req(ex, path, store);
                Handler h = route(path, r);
                if (h == null) throw new ApiError(404, "接口不存在: " + path);
                Object data = h.handle(r);
                env.put("code", 200);
                env.put("message", data instanceof String ? (String) data : "操作成功");
                env.put("data", data);
            } catch (ApiError e) {
                env.put("code", e.code);
                env.put("message", e.getMessage());
            } catch (Exception e) {
                env.put("code", 500);
                env.put("message", "服务器错误: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Exact path first, then a pattern whose "*" segments match one segment each (saved as r.vars). */
    private static Handler route(String path, Req r) {
        Handler h = ROUTES.get(path);
        if (h != null) return h;
        String[] segs = path.split("/");
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String[] p = e.getKey().split("/");
            if (p.length != segs.length || !e.getKey().contains("*")) continue;
            boolean ok = true;
            r.vars.clear();
            for (int i = 0; i < p.length && ok; i++) {
                if (p[i].equals("*")) r.vars.add(segs[i]);
                else ok = p[i].equals(segs[i]);
            }
            if (ok) return e.getValue();
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(body);
        }
    }
}
