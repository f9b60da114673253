// Stand-in for the app's HTTP API server: the chat routes (send, offline lists, receipts, recall,
// conversation info). Messages are stored here; the chat server stand-in delivers them (frames
// pushed through ApiServer.setChatServer's ChatPush) and reads the same Store.
package com.norlavan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Map<String, Handler> r) {
        r.put("im/getIMServerInfo", q -> new Row().with("ip", ApiServer.chatHost()).with("imServerPort", ApiServer.chatPort())
                .with("httpPort", ApiServer.port()).with("version", q.store.imVersion));
        r.put("im/offLine", q -> {
            q.store.active.remove(q.meId());
            return "ok";
        });
        r.put("im/active", q -> {
            q.store.active.put(q.meId(), q.i("active"));
            return "ok";
        });

        r.put("im/p2pRoute", q -> {
            long me = q.meId();
            long to = q.l("receiveUserId");
            V.member(q.store, to);
            if (!V.isFriend(q.store, me, to) || !V.isFriend(q.store, to, me) || V.blacked(q.store, to, me)) {
                throw V.err(701, "对方不是你的好友");
            }
            JsonObject msg = message(q, me, Store.p2pConversation(me, to), to);
            deliver(q.store, to, msg);
            return store(q.store, msg, "p2p", 0);
        });
        r.put("im/groupRoute", q -> {
            long me = q.meId();
            Row g = q.store.t("group").get(q.l("groupId"));
            if (g == null) throw V.err(404, "群不存在");
            Row m = ContactRoutes.membership(q.store, g.l("id"), me);
            if (m == null || m.i("disabled") == 1) throw V.err(403, "你不是群成员");
            if ((m.i("mute") == 1 || g.i("silence") == 1) && m.i("managerFlag") == 0 && g.l("master") != me) {
                throw V.err(403, "你已被禁言");
            }
            JsonObject msg = message(q, me, g.s("id"), null);
            String json = store(q.store, msg, "group", g.l("id"));
            for (Row gm : ContactRoutes.members(q.store, g.l("id"))) {
                if (gm.l("memberId") != me) ApiServer.push(gm.l("memberId"), 101, json, me, msg.get("msgId").getAsLong(), gm.l("memberId"));
            }
            return json;
        });
        r.put("im/p2eRoute", q -> {
            long me = q.meId();
            long entityId = q.l("receiveUserId");
            Row e = q.store.t("entity").get(entityId);
            if (e == null) throw V.err(404, "组织不存在");
            JsonObject raw = parse(q.p("msg"));
            String conv = raw.has("conversationId") ? raw.get("conversationId").getAsString() : "";
            long member = orgChatMember(conv, entityId);
            if (member == 0 || member == me && e.l("master") != me) member = me;
            long to = member == me ? e.l("master") : member;
            JsonObject msg = message(q, me, "$e" + entityId + "_" + member, to);
            deliver(q.store, to, msg);
            return store(q.store, msg, "p2e", entityId);
        });

        r.put("im/offline-msg/list", q -> {
            long me = q.meId();
            List<Long> ids = new ArrayList<>(pending(q.store, me).keySet());
            ids.sort((a, b) -> Long.compare(b, a));
            List<String> out = new ArrayList<>();
            for (Long id : q.page(ids)) out.add(pending(q.store, me).get(id));
            return out;
        });
        r.put("im/msg/batch-receipt", q -> {
            long me = q.meId();
            long min = q.l("minMsgId");
            long max = q.l("maxMsgId");
            pending(q.store, me).keySet().removeIf(id -> id >= min && id <= max);
            return "ok";
        });
        r.put("im/msg/receipt", q -> {
            long me = q.meId();
            long id = q.l("msgId");
            pending(q.store, me).remove(id);
            String conv = q.p("conversationId", "");
            if (!conv.isEmpty() && !conv.startsWith("$")) {
                q.store.groupAcks.merge(me + ":" + conv, id, Math::max);
            }
            Row m = q.store.t("msg").one(x -> x.l("msgId") == id);
            if (m != null && !"group".equals(m.s("kind")) && m.l("toId") == me) m.put("status", 3);
            return "ok";
        });
        r.put("im/offline-msg/group/summary", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row gm : q.store.t("groupMember").find(x -> x.l("memberId") == me && x.i("disabled") == 0)) {
                long gid = gm.l("groupId");
                long ack = q.store.groupAcks.getOrDefault(me + ":" + gid, 0L);
                long newest = 0;
                for (Row m : groupMessages(q.store, gid)) {
                    if (m.l("msgId") > ack && m.l("fromId") != me) newest = Math.max(newest, m.l("msgId"));
                }
                if (newest > 0) out.add(new Row().with("conversationId", String.valueOf(gid)).with("lastestOfflineMsgId", newest));
            }
            return out;
        });
        r.put("im/group-msg/list", q -> {
            long me = q.meId();
            long gid = q.l("groupId");
            if (ContactRoutes.membership(q.store, gid, me) == null) throw V.err(403, "你不是群成员");
            long from = q.l("fromMsgId");
            List<String> out = new ArrayList<>();
            for (Row m : groupMessages(q.store, gid)) {
                if (m.l("msgId") > from && out.size() < q.pageSize()) out.add(m.s("json"));
            }
            return out;
        });
        r.put("im/msg/recall", q -> recall(q, false));
        r.put("im/group-msg/recall", q -> recall(q, true));
        r.put("im/mention-msg/*", q -> {
            long me = q.meId();
            String conv = q.svar(0);
            Row found = null;
            for (Row m : q.store.t("msg").find(x -> conv.equals(x.s("conversationId")) && x.l("fromId") != me)) {
                String ext = m.s("mentions");
                if (ext != null && (("," + ext + ",").contains("," + me + ",") || ("," + ext + ",").contains(",-1,"))) {
                    found = m;
                }
            }
            if (found == null) throw V.err(404, "没有@我的消息");
            return new Row().with("msgId", found.s("msgId")).with("timestamp", found.l("timestamp"));
        });
        r.put("im/getChatViewInfo", q -> chatInfo(q, q.req("conversationId")));
    }

    // ---- helpers ----

    static Map<Long, String> pending(Store st, long member) {
        return st.pending.computeIfAbsent(member, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static List<Row> groupMessages(Store st, long gid) {
        return st.t("msg").find(m -> "group".equals(m.s("kind")) && m.l("target") == gid && m.i("status") != 5);
    }

    private static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) throw V.err(400, "缺少参数: msg");
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw V.err(400, "消息格式错误");
        return e.getAsJsonObject();
    }

    /** The sent message with server fields: msgId, timestamp, fromId, conversationId, toId, status 2. */
    private static JsonObject message(Req q, long me, String conversationId, Long to) {
        JsonObject msg = parse(q.p("msg"));
        long id = q.store.nextMsgId();
        msg.addProperty("msgId", String.valueOf(id));
        msg.addProperty("conversationId", conversationId);
        msg.addProperty("fromId", String.valueOf(me));
        if (to != null) msg.addProperty("toId", String.valueOf(to));
        msg.addProperty("timestamp", System.currentTimeMillis());
        msg.addProperty("status", 2);
        return msg;
    }

    private static String store(Store st, JsonObject msg, String kind, long target) {
        String json = msg.toString();
        Row row = new Row().with("msgId", msg.get("msgId").getAsLong()).with("kind", kind).with("target", target)
                .with("conversationId", msg.get("conversationId").getAsString())
                .with("fromId", msg.get("fromId").getAsLong())
                .with("toId", msg.has("toId") ? msg.get("toId").getAsLong() : 0)
                .with("timestamp", msg.get("timestamp").getAsLong()).with("status", 2).with("json", json);
        if (msg.has("extend")) {
            try {
                JsonObject ext = JsonParser.parseString(msg.get("extend").getAsString()).getAsJsonObject();
                if (ext.has("mention_ids")) row.put("mentions", ext.get("mention_ids").toString().replaceAll("[\\[\\]\" ]", ""));
            } catch (RuntimeException ignored) {
                // extend that is not a JSON object carries no mentions
            }
        }
        st.t("msg").insert(row);
        return json;
    }

    /** Kept for the receiver until acknowledged, and pushed as frame 101 if online. */
    private static void deliver(Store st, long to, JsonObject msg) {
        String json = msg.toString();
        long id = msg.get("msgId").getAsLong();
        pending(st, to).put(id, json);
        ApiServer.push(to, 101, json, msg.get("fromId").getAsLong(), id, to);
    }

    private static Object recall(Req q, boolean group) {
        long me = q.meId();
        long id = q.l("msgId");
        Row m = q.store.t("msg").one(x -> x.l("msgId") == id);
        if (m == null) throw V.notFound();
        if (m.l("fromId") != me) throw V.err(403, "只能撤回自己的消息");
        if (System.currentTimeMillis() - m.l("timestamp") > 2 * 60 * 1000) throw V.err(400, "超过2分钟的消息不能撤回");
        m.put("status", 5);
        String body = ApiServer.GSON.toJson(new Row().with("msgId", m.s("msgId")).with("conversationId", m.s("conversationId")));
        List<Long> targets = new ArrayList<>();
        if (group) {
            for (Row gm : ContactRoutes.members(q.store, m.l("target"))) targets.add(gm.l("memberId"));
        } else {
            targets.add(m.l("toId"));
        }
        for (long t : targets) {
            if (t == me) continue;
            pending(q.store, t).remove(id);
            ApiServer.push(t, 127, body, me, id, t);
        }
        return "撤回成功";
    }

    /** The member side of an organisation chat "$e<entity>_<member>", or 0. */
    static long orgChatMember(String conv, long entityId) {
        String prefix = "$e" + entityId + "_";
        if (conv == null || !conv.startsWith(prefix)) return 0;
        try {
            return Long.parseLong(conv.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Row chatInfo(Req q, String conv) {
        long me = q.meId();
        Row out = new Row();
        if (conv.startsWith("$e")) {
            long entityId = Long.parseLong(conv.substring(2, conv.indexOf('_')));
            Row e = q.store.t("entity").get(entityId);
            if (e == null) throw V.notFound();
            long member = orgChatMember(conv, entityId);
            boolean orgSide = member != me;
            out.with("chatType", 2).with("entityId", entityId).with("otherMemberId", orgSide ? member : e.l("master"))
                    .with("name", orgSide ? V.nick(q.store, member) : e.s("name"))
                    .with("icon", orgSide ? V.icon(q.store, member) : e.s("icon")).with("count", 2).with("silence", 0);
        } else if (conv.startsWith("$")) {
            String[] ids = conv.substring(1).split("_");
            long a = Long.parseLong(ids[0]);
            long other = a == me ? Long.parseLong(ids[1]) : a;
            Row f = V.friendRow(q.store, me, other);
            String note = f == null ? null : f.s("friendNote");
            out.with("chatType", 0).with("otherMemberId", other).with("entityId", 0)
                    .with("name", note != null && !note.isEmpty() ? note : V.nick(q.store, other))
                    .with("icon", V.icon(q.store, other)).with("count", 2)
                    .with("silence", f == null ? 0 : f.i("silence"))
                    .with("flag", V.isFriend(q.store, me, other) ? 1 : 0);
        } else {
            Row g = q.store.t("group").get(Long.parseLong(conv));
            if (g == null) throw V.err(404, "群不存在");
            Row m = ContactRoutes.membership(q.store, g.l("id"), me);
            out.with("chatType", 1).with("entityId", g.l("id")).with("otherMemberId", 0).with("name", g.s("name"))
                    .with("icon", g.s("icon")).with("count", ContactRoutes.members(q.store, g.l("id")).size())
                    .with("silence", m == null ? 0 : m.i("silence"))
                    .with("flag", m != null && m.i("disabled") == 0 ? 1 : 0);
        }
        return out;
    }
}
