// Stand-in for the app's HTTP API server (no server can be had): the in-memory state that the
// endpoints in ApiServer read and write. Tests read it through ApiServer.store().
package com.norlavan.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {

    /** One stored record: field name (the bean's JSON name where one exists) to value. */
    public static class Row extends LinkedHashMap<String, Object> {
        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        public String s(String key) {
            Object v = get(key);
            return v == null ? null : String.valueOf(v);
        }

        public long l(String key) {
            return (long) d(key);
        }

        public int i(String key) {
            return (int) d(key);
        }

        public double d(String key) {
            Object v = get(key);
            if (v instanceof Number) return ((Number) v).doubleValue();
            if (v == null || String.valueOf(v).trim().isEmpty()) return 0;
            try {
                return Double.parseDouble(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public Row copy() {
            Row r = new Row();
            r.putAll(this);
            return r;
        }
    }

    /** A table of rows keyed by their numeric "id", in insertion order. */
    public static final class Table {
        public final Map<Long, Row> rows = new LinkedHashMap<>();
        private long seq;

        Table(long firstId) {
            seq = firstId - 1;
        }

        public synchronized Row insert(Row row) {
            long id = ++seq;
            row.put("id", id);
            rows.put(id, row);
            return row;
        }

        public synchronized Row get(long id) {
            return rows.get(id);
        }

        public synchronized Row remove(long id) {
            return rows.remove(id);
        }

        public synchronized List<Row> find(Predicate<Row> p) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows.values()) if (p.test(r)) out.add(r);
            return out;
        }

        public synchronized Row one(Predicate<Row> p) {
            for (Row r : rows.values()) if (p.test(r)) return r;
            return null;
        }

        public synchronized void removeIf(Predicate<Row> p) {
            rows.values().removeIf(p);
        }

        public synchronized Collection<Row> all() {
            return new ArrayList<>(rows.values());
        }

        public synchronized int size() {
            return rows.size();
        }
    }

    /** A signed-in session: the access token and refresh token handed out by sso/login. */
    public static final class Session {
        public final long memberId;
        public final String token;
        public final String refreshToken;
        public final String deviceId;
        public long expireTime;

        Session(long memberId, String token, String refreshToken, String deviceId, long expireTime) {
            this.memberId = memberId;
            this.token = token;
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
            this.expireTime = expireTime;
        }
    }

    /** An uploaded file kept for serving back. */
    public static final class StoredFile {
        public final String module;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String module, String name, String contentType, byte[] bytes) {
            this.module = module;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    /** Access token to session. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Phone to the last verification code sent to it (the "SMS" a test reads). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone to the salt handed out by sso/getAuthCodeSalt, used once. */
    public final Map<String, String> salts = new ConcurrentHashMap<>();
    /** Served path (after /files/) to the uploaded file. */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** Member id to the chat messages (stored JSON) not yet acknowledged by that member. */
    public final Map<Long, Map<Long, String>> pending = new ConcurrentHashMap<>();
    /** "memberId:groupId" to the newest group message id that member acknowledged. */
    public final Map<String, Long> groupAcks = new ConcurrentHashMap<>();
    /** Member ids that said im/active 1 (foreground). */
    public final Map<Long, Integer> active = new ConcurrentHashMap<>();

    /** Current app version reported by version/lastest, and the path (after /files/) of its package, if published. */
    public volatile int versionCode = 1;
    public volatile String versionName = "1.0";
    public volatile String versionNote = "";
    public volatile int forcedUpdate = 0;
    public volatile String versionPackage;

    /** Publishes a version with its installation package, which is then served under files/app/. */
    public void publishVersion(int code, String name, String note, int forced, byte[] apk) {
        String file = "denglin-" + name + ".apk";
        files.put("app/" + file, new StoredFile("app", file, "application/vnd.android.package-archive", apk));
        versionPackage = "app/" + file;
        versionName = name;
        versionNote = note;
        forcedUpdate = forced;
        versionCode = code;
    }
    /** Version number of the chat server address handed out by im/getIMServerInfo. */
    public volatile long imVersion = 1;
    /** sys/constants. */
    public volatile int groupMemberCount4Advert = 10;
    public volatile double minWithdrawAmount = 1;
    public volatile double withdrawalRate = 0.006;

    /** Prices of same-city posts (0 = free, applied at once). */
    public volatile double publishPrice = 0;
    public volatile double recommendPrice = 5;
    public volatile double refreshPrice = 0;
    public volatile double viewPhonePrice = 0;
    /** Invitees needed for the invitation activity's prize. */
    public volatile int activityInviteCount = 10;

    private long msgSeq = 10000;

    public Table t(String name) {
        return tables.computeIfAbsent(name, k -> new Table(name.equals("member") ? 10001 : 1));
    }

    public synchronized long nextMsgId() {
        return ++msgSeq;
    }

    public Row member(long id) {
        return t("member").get(id);
    }

    public Row memberByPhone(String phone) {
        return t("member").one(m -> phone != null && phone.equals(m.s("phone")));
    }

    /** The last verification code sent to a phone, as a test reads it. */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The member signed in with an access token, or null (used by the chat server stand-in too). */
    public Long memberIdForToken(String token) {
        Session s = token == null ? null : sessions.get(token.trim());
        return s == null || s.expireTime < System.currentTimeMillis() ? null : s.memberId;
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Conversation id of a single chat between two members (single chats start with "$"). */
    public static String p2pConversation(long a, long b) {
        return "$" + Math.min(a, b) + "_" + Math.max(a, b);
    }
}
