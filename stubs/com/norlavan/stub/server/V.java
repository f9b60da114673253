// Stand-in for the app's HTTP API server: shared helpers that shape stored rows into the JSON
// the app's beans read (field names as the beans' JSON names).
package com.norlavan.stub.server;

import com.norlavan.stub.server.ApiServer.ApiError;
import com.norlavan.stub.server.Store.Row;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class V {
    static final SecureRandom RANDOM = new SecureRandom();

    private V() {
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    static ApiError notFound() {
        return new ApiError(404, "数据不存在");
    }

    /**
     * A new row with the fields named in spec ("name:type", type s string (default), l long,
     * i int, d double, b boolean), typed, from src; missing numbers become 0, strings stay null.
     */
    static Row pick(Map<String, Object> src, String spec) {
        Row in = src instanceof Row ? (Row) src : new Row();
        if (!(src instanceof Row)) in.putAll(src);
        Row out = new Row();
        for (String f : spec.trim().split("\\s+")) {
            int c = f.indexOf(':');
            String name = c < 0 ? f : f.substring(0, c);
            char t = c < 0 ? 's' : f.charAt(c + 1);
            switch (t) {
                case 'l': out.put(name, in.l(name)); break;
                case 'i': out.put(name, in.i(name)); break;
                case 'd': out.put(name, in.d(name)); break;
                case 'b': out.put(name, "1".equals(in.s(name)) || "true".equals(in.s(name))); break;
                default: out.put(name, in.s(name));
            }
        }
        return out;
    }

    static List<Row> pickAll(List<Row> rows, String spec) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) out.add(pick(r, spec));
        return out;
    }

    static List<Row> newestFirst(List<Row> rows) {
        rows.sort(Comparator.comparingLong((Row r) -> r.l("id")).reversed());
        return rows;
    }

    static String code6() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Row member(Store st, long id) {
        Row m = st.member(id);
        if (m == null) throw err(404, "用户不存在");
        return m;
    }

    static String nick(Store st, long id) {
        Row m = st.member(id);
        return m == null ? null : m.s("nickname");
    }

    static String icon(Store st, long id) {
        Row m = st.member(id);
        return m == null ? null : m.s("icon");
    }

    /** My friend row for another member (also when deleted), or null. */
    static Row friendRow(Store st, long me, long other) {
        return st.t("friend").one(f -> f.l("memberId") == me && f.l("friendId") == other);
    }

    static boolean isFriend(Store st, long a, long b) {
        Row f = friendRow(st, a, b);
        return f != null && f.i("friendDelFlag") == 0;
    }

    static boolean blacked(Store st, long owner, long other) {
        return st.t("blacker").one(b -> b.l("memberId") == owner && b.l("blackerId") == other) != null;
    }

    static final String MEMBER = "birthday city cityCode createTime denglinId gender:i icon job nickname "
            + "personalizedSignature phone username";

    /** UserInfoBean / FriendBean fields of a member as seen by viewer. */
    static Row user(Store st, long viewer, long id) {
        Row m = member(st, id);
        Row out = pick(m, MEMBER);
        Row f = friendRow(st, viewer, id);
        boolean friend = f != null && f.i("friendDelFlag") == 0;
        out.put("memberId", id);
        out.put("friendId", id);
        out.put("friendDelFlag", friend ? 0 : 1);
        out.put("conversationId", friend ? f.s("conversationId") : null);
        out.put("chatId", friend ? f.s("conversationId") : null);
        out.put("friendNote", f == null ? null : f.s("friendNote"));
        out.put("source", f == null ? 0 : f.i("source"));
        for (String k : new String[]{"star", "silence", "postDonotLookFlag", "postDonotLetLookFlag"}) {
            out.put(k, f == null ? 0 : f.i(k));
        }
        out.put("nameIndex", nameIndex(f != null && f.s("friendNote") != null && !f.s("friendNote").isEmpty()
                ? f.s("friendNote") : m.s("nickname")));
        return out;
    }

    static String nameIndex(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    // ---- likes, follows, favorites (kept as rows so tests can read them) ----

    static boolean liked(Store st, String kind, long entry, long member) {
        return st.t("like").one(r -> kind.equals(r.s("kind")) && r.l("entryId") == entry && r.l("memberId") == member) != null;
    }

    static int likes(Store st, String kind, long entry) {
        return st.t("like").find(r -> kind.equals(r.s("kind")) && r.l("entryId") == entry).size();
    }

    /** action 1 like, anything else unlike. */
    static void like(Store st, String kind, long entry, long member, boolean on) {
        st.t("like").removeIf(r -> kind.equals(r.s("kind")) && r.l("entryId") == entry && r.l("memberId") == member);
        if (on) st.t("like").insert(new Row().with("kind", kind).with("entryId", entry).with("memberId", member)
                .with("createTime", Store.now()));
    }

    static boolean follows(Store st, long member, long entity, int type) {
        return st.t("follow").one(r -> r.l("memberId") == member && r.l("entityId") == entity
                && (type < 0 || r.i("type") == type)) != null;
    }

    static int comments(Store st, String kind, long entry) {
        return st.t("comment").find(r -> kind.equals(r.s("kind")) && r.l("entryId") == entry).size();
    }

    /** A notice for member/msg/list (type 1 likes, 2 comments, 3 follows as the screens tab them). */
    static void notify(Store st, long to, long from, int type, String content, long entryId) {
        if (to == from || to == 0) return;
        st.t("memberMsg").insert(new Row().with("memberId", to).with("senderId", from).with("type", type)
                .with("content", content).with("entryId", entryId).with("createTime", Store.now()));
    }
}
