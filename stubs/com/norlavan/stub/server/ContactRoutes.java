// Stand-in for the app's HTTP API server: friends and friend applications, blacklist, chat groups
// and their members.
package com.norlavan.stub.server;

import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContactRoutes {
    private ContactRoutes() {
    }

    static void register(Map<String, Handler> r) {
        // ---- friends ----
        r.put("member/friend/apply", q -> {
            long me = q.meId();
            long other = q.l("friendId");
            V.member(q.store, other);
            if (other == me) throw V.err(400, "不能添加自己为好友");
            if (V.blacked(q.store, other, me)) throw V.err(403, "对方拒绝添加好友");
            if (V.isFriend(q.store, other, me)) {
                return befriend(q.store, me, other, q.p("friendNote"), q.i("source"));
            }
            q.store.t("friendApply").removeIf(a -> a.l("memberId") == me && a.l("friendId") == other && a.i("answer") == 0);
            q.store.t("friendApply").insert(new Row().with("memberId", me).with("friendId", other)
                    .with("source", q.i("source")).with("friendNote", q.p("friendNote")).with("applyNote", q.p("applyNote"))
                    .with("applyTime", Store.now()).with("answer", 0));
            ApiServer.push(other, 110, "friend_apply", me, null, other);
            return "好友申请已发送";
        });
        r.put("member/friend/answer", q -> {
            long me = q.meId();
            Row a = q.store.t("friendApply").get(q.l("id"));
            if (a == null || a.l("friendId") != me) throw V.notFound();
            a.put("answer", q.i("answer"));
            if (q.i("answer") != 1) return "已拒绝";
            long applicant = a.l("memberId");
            String conv = befriend(q.store, applicant, me, a.s("friendNote"), a.i("source"));
            befriend(q.store, me, applicant, q.p("memberNote"), a.i("source"));
            ApiServer.push(applicant, 111, "friend_list", me, null, applicant);
            return conv;
        });
        r.put("member/friend/answer/list", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row a : q.page(V.newestFirst(q.store.t("friendApply").find(x -> x.l("friendId") == me)))) {
                Row b = V.pick(q.store.member(a.l("memberId")), "icon nickname phone gender:i city username");
                b.putAll(V.pick(a, "id:l friendId:l memberId:l source:i answer:i applyNote applyTime"));
                out.add(b);
            }
            return out;
        });
        r.put("member/friend/answer/untreated", q -> {
            long me = q.meId();
            return q.store.t("friendApply").find(x -> x.l("friendId") == me && x.i("answer") == 0).size();
        });
        r.put("member/friend/apply/remove/*", q -> {
            long me = q.meId();
            q.store.t("friendApply").removeIf(a -> a.l("id") == q.var(0) && (a.l("friendId") == me || a.l("memberId") == me));
            return "删除成功";
        });
        r.put("member/friend/list", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row f : q.page(q.store.t("friend").find(x -> x.l("memberId") == me && x.i("friendDelFlag") == 0))) {
                Row u = V.user(q.store, me, f.l("friendId"));
                u.put("memberId", me);
                out.add(u);
            }
            return out;
        });
        r.put("member/friend/del", q -> {
            long me = q.meId();
            long other = q.l("friendId");
            Row f = V.friendRow(q.store, me, other);
            if (f == null) throw V.notFound();
            f.put("friendDelFlag", 1);
            ApiServer.push(other, 111, "friend_list", me, null, other);
            return "删除成功";
        });
        r.put("member/friend/note/update", q -> setFriend(q, "friendNote", q.p("friendNote", "")));
        r.put("member/friend/star", q -> setFriend(q, "star", q.i("star")));
        r.put("member/friend/silence", q -> setFriend(q, "silence", q.i("silence")));
        r.put("member/friend/postDonotLetLook", q -> setFriend(q, "postDonotLetLookFlag", q.i("postDonotLetLookFlag")));
        r.put("member/friend/postDonotLook", q -> setFriend(q, "postDonotLookFlag", q.i("postDonotLookFlag")));

        // ---- blacklist ----
        r.put("member/blacker/add", q -> {
            long me = q.meId();
            long other = q.l("blackerId");
            V.member(q.store, other);
            if (!V.blacked(q.store, me, other)) {
                q.store.t("blacker").insert(new Row().with("memberId", me).with("blackerId", other).with("createTime", Store.now()));
            }
            return "已加入黑名单";
        });
        r.put("member/blacker/remove", q -> {
            long me = q.meId();
            long other = q.l("blackerId");
            q.store.t("blacker").removeIf(b -> b.l("memberId") == me && b.l("blackerId") == other);
            return "已移出黑名单";
        });
        r.put("member/blacker/list", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row b : q.page(q.store.t("blacker").find(x -> x.l("memberId") == me))) {
                out.add(new Row().with("id", b.l("id")).with("blackerId", b.l("blackerId"))
                        .with("blackerIcon", V.icon(q.store, b.l("blackerId")))
                        .with("blackerNickName", V.nick(q.store, b.l("blackerId"))));
            }
            return out;
        });

        // ---- groups ----
        r.put("group/create", q -> {
            long me = q.meId();
            Row g = q.store.t("group").insert(new Row().with("name", q.p("name", "群聊")).with("type", q.i("type"))
                    .with("icon", q.p("icon")).with("master", me).with("createBy", me).with("createTime", Store.now())
                    .with("silence", 0));
            g.put("groupId", g.l("id"));
            g.put("denglinId", "g" + g.l("id"));
            join(q.store, g.l("id"), me, 0);
            for (long m : q.ids("memberIds")) if (q.store.member(m) != null) join(q.store, g.l("id"), m, me);
            return new Row().with("groupId", g.l("id"));
        });
        r.put("group/info", q -> groupInfo(q, group(q)));
        r.put("group/ismember", q -> {
            long me = q.meId();
            Row g = q.store.t("group").get(q.l("groupId"));
            Row m = g == null ? null : membership(q.store, g.l("id"), me);
            int result = m == null || m.i("disabled") == 1 ? 2
                    : (m.i("mute") == 1 || g.i("silence") == 1) && m.i("managerFlag") == 0 && g.l("master") != me ? 1 : 0;
            return new Row().with("result", result);
        });
        r.put("group/master", q -> {
            q.meId();
            Row g = q.store.t("group").get(q.l("groupId"));
            if (g != null) return g.l("master");
            Row e = q.store.t("entity").get(q.l("groupId"));
            if (e != null) return e.l("master");
            throw V.err(404, "群不存在");
        });
        r.put("group/dismiss", q -> {
            Row g = masterGroup(q);
            for (Row m : members(q.store, g.l("id"))) {
                if (m.l("memberId") != g.l("master")) ApiServer.push(m.l("memberId"), 123, g.s("id"), q.meId(), null, m.l("memberId"));
            }
            q.store.t("groupMember").removeIf(m -> m.l("groupId") == g.l("id"));
            q.store.t("group").remove(g.l("id"));
            return "群已解散";
        });
        r.put("group/member/add", q -> {
            Row g = group(q);
            long me = q.meId();
            mustBeMember(q.store, g, me);
            for (long m : q.ids("memberIds")) if (q.store.member(m) != null) join(q.store, g.l("id"), m, me);
            return "邀请成功";
        });
        r.put("group/member/enter", q -> {
            Row g = group(q);
            long me = q.meId();
            long who = q.has("memberId") && q.l("memberId") != 0 ? q.l("memberId") : me;
            Row m = membership(q.store, g.l("id"), who);
            if (m != null && m.i("disabled") == 1) throw V.err(403, "你已被移出该群");
            join(q.store, g.l("id"), who, me == who ? 0 : me);
            return g.l("id");
        });
        r.put("group/member/exit", q -> {
            Row g = group(q);
            long me = q.meId();
            if (g.l("master") == me) throw V.err(400, "群主不能退出，请解散群");
            q.store.t("groupMember").removeIf(m -> m.l("groupId") == g.l("id") && m.l("memberId") == me);
            return "已退出群聊";
        });
        r.put("group/member/kick", q -> {
            Row g = group(q);
            long me = q.meId();
            mustManage(q.store, g, me);
            boolean disable = q.i("disabled") == 1;
            for (long id : q.ids("memberIds")) {
                if (id == g.l("master")) continue;
                if (disable) {
                    Row m = membership(q.store, g.l("id"), id);
                    if (m != null) m.put("disabled", 1);
                    ApiServer.push(id, 123, g.s("id"), me, null, id);
                } else {
                    Row m = membership(q.store, g.l("id"), id);
                    if (m != null) m.put("disabled", 0);
                    else join(q.store, g.l("id"), id, me);
                }
            }
            return disable ? "已移出群聊" : "已恢复";
        });
        r.put("group/manager", q -> {
            Row g = masterGroup(q);
            Row m = membership(q.store, g.l("id"), q.l("memberId"));
            if (m == null) throw V.notFound();
            m.put("managerFlag", q.i("manager"));
            return "设置成功";
        });
        r.put("group/member/mute", q -> {
            Row g = group(q);
            mustManage(q.store, g, q.meId());
            Row m = membership(q.store, g.l("id"), q.l("memberId"));
            if (m == null) throw V.notFound();
            m.put("mute", q.i("mute"));
            return "设置成功";
        });
        r.put("group/member/note", q -> {
            Row g = group(q);
            mustBeMember(q.store, g, q.meId()).put("groupNote", q.p("groupNote"));
            return "修改成功";
        });
        r.put("group/member/silence", q -> {
            Row g = group(q);
            mustBeMember(q.store, g, q.meId()).put("silence", q.i("silence"));
            return "设置成功";
        });
        r.put("group/notice", q -> {
            Row g = group(q);
            mustManage(q.store, g, q.meId());
            g.put("notice", q.p("notice"));
            g.put("updateTime", Store.now());
            return "发布成功";
        });
        r.put("group/update", q -> {
            Row g = group(q);
            long me = q.meId();
            mustManage(q.store, g, me);
            g.putAll(q.take("icon", "name", "note"));
            g.put("updateBy", me);
            g.put("updateTime", Store.now());
            return "修改成功";
        });
        r.put("group/memberIds", q -> {
            Row g = group(q);
            q.meId();
            List<Long> ids = new ArrayList<>();
            for (Row m : members(q.store, g.l("id"))) ids.add(m.l("memberId"));
            return ids;
        });
        r.put("group/members", q -> memberPage(q, false));
        r.put("group/members/disabled", q -> memberPage(q, true));
        r.put("group/member/count", q -> {
            q.meId();
            return members(q.store, q.l("groupId")).size();
        });
        r.put("group/member/info", q -> {
            Row g = group(q);
            long me = q.meId();
            long id = q.l("memberId");
            Row m = membership(q.store, g.l("id"), id);
            Row out = V.pick(V.member(q.store, id), "city denglinId icon nickname phone username");
            out.put("id", m == null ? 0 : m.l("id"));
            out.put("memberId", id);
            out.put("createTime", m == null ? null : m.s("createTime"));
            out.put("groupNote", m == null ? null : m.s("groupNote"));
            out.put("mute", m == null ? 0 : m.i("mute"));
            out.put("managerFlag", m == null ? 0 : m.i("managerFlag"));
            out.put("masterFlag", g.l("master") == id ? 1 : 0);
            out.put("friend", V.isFriend(q.store, me, id) ? 1 : 0);
            return out;
        });
        r.put("group/list/created", q -> groupList(q, q.page(myGroups(q, true))));
        r.put("group/list/entered", q -> groupList(q, q.page(myGroups(q, false))));
        r.put("group/list/my", q -> {
            long me = q.meId();
            List<Row> gs = q.store.t("group").find(g -> isMember(q.store, g.l("id"), me));
            return groupList(q, q.page(gs));
        });
        r.put("group/search/my", q -> {
            long me = q.meId();
            String k = q.p("keyword", "");
            return groupList(q, q.store.t("group").find(g -> isMember(q.store, g.l("id"), me)
                    && (g.s("name") + " " + g.s("denglinId")).contains(k)));
        });
    }

    // ---- helpers ----

    /** Makes owner a friend of other (one direction); returns the conversation id. */
    static String befriend(Store st, long owner, long other, String note, int source) {
        Row f = V.friendRow(st, owner, other);
        if (f == null) {
            f = st.t("friend").insert(new Row().with("memberId", owner).with("friendId", other).with("star", 0)
                    .with("silence", 0).with("postDonotLookFlag", 0).with("postDonotLetLookFlag", 0)
                    .with("createTime", Store.now()));
        }
        f.put("friendDelFlag", 0);
        f.put("source", source);
        if (note != null && !note.isEmpty()) f.put("friendNote", note);
        f.put("conversationId", Store.p2pConversation(owner, other));
        return f.s("conversationId");
    }

    private static Object setFriend(Req q, String key, Object value) {
        long me = q.meId();
        Row f = V.friendRow(q.store, me, q.l("friendId"));
        if (f == null) throw V.err(404, "对方不是你的好友");
        f.put(key, value);
        return "设置成功";
    }

    static Row group(Req q) {
        Row g = q.store.t("group").get(q.l("groupId"));
        if (g == null) throw V.err(404, "群不存在");
        return g;
    }

    private static Row masterGroup(Req q) {
        Row g = group(q);
        if (g.l("master") != q.meId()) throw V.err(403, "只有群主可以操作");
        return g;
    }

    static Row membership(Store st, long groupId, long memberId) {
        return st.t("groupMember").one(m -> m.l("groupId") == groupId && m.l("memberId") == memberId);
    }

    static boolean isMember(Store st, long groupId, long memberId) {
        Row m = membership(st, groupId, memberId);
        return m != null && m.i("disabled") == 0;
    }

    static List<Row> members(Store st, long groupId) {
        return st.t("groupMember").find(m -> m.l("groupId") == groupId && m.i("disabled") == 0);
    }

    private static Row mustBeMember(Store st, Row g, long me) {
        Row m = membership(st, g.l("id"), me);
        if (m == null || m.i("disabled") == 1) throw V.err(403, "你不是群成员");
        return m;
    }

    private static void mustManage(Store st, Row g, long me) {
        if (g.l("master") != me && mustBeMember(st, g, me).i("managerFlag") != 1) throw V.err(403, "没有权限");
    }

    static void join(Store st, long groupId, long memberId, long invitedBy) {
        Row m = membership(st, groupId, memberId);
        if (m == null) {
            st.t("groupMember").insert(new Row().with("groupId", groupId).with("memberId", memberId).with("mute", 0)
                    .with("managerFlag", 0).with("disabled", 0).with("silence", 0).with("invitedBy", invitedBy)
                    .with("createTime", Store.now()));
        } else {
            m.put("disabled", 0);
        }
    }

    private static Row groupInfo(Req q, Row g) {
        long me = q.meId();
        Row m = membership(q.store, g.l("id"), me);
        Row out = V.pick(g, "createBy:l createTime denglinId groupId:l icon id:l master:l name note notice type:i "
                + "updateBy:l updateTime");
        out.put("masterFlag", g.l("master") == me ? 1 : 0);
        out.put("managerFlag", m == null ? 0 : m.i("managerFlag"));
        out.put("mute", m == null ? 0 : m.i("mute"));
        out.put("silence", m == null ? 0 : m.i("silence"));
        out.put("groupNote", m == null ? null : m.s("groupNote"));
        out.put("friendNote", null);
        out.put("memberCount", members(q.store, g.l("id")).size());
        return out;
    }

    private static List<Row> myGroups(Req q, boolean created) {
        long me = q.meId();
        int type = q.i("type");
        return q.store.t("group").find(g -> (type == 0 || g.i("type") == type)
                && (created ? g.l("master") == me : g.l("master") != me && isMember(q.store, g.l("id"), me)));
    }

    private static List<Row> groupList(Req q, List<Row> groups) {
        List<Row> out = new ArrayList<>();
        for (Row g : groups) {
            Row b = V.pick(g, "denglinId groupId:l icon id:l master:l name note orgId:l type:i");
            b.put("followedOrgCount", q.store.t("groupFollow").find(f -> f.l("groupId") == g.l("id")).size());
            b.put("groupIdMasterEntered", isMember(q.store, g.l("id"), g.l("master")) ? 1 : 0);
            out.add(b);
        }
        return out;
    }

    private static Object memberPage(Req q, boolean disabled) {
        Row g = group(q);
        long me = q.meId();
        List<Row> out = new ArrayList<>();
        List<Row> ms = q.store.t("groupMember").find(m -> m.l("groupId") == g.l("id") && m.i("disabled") == (disabled ? 1 : 0));
        for (Row m : q.page(ms)) {
            long id = m.l("memberId");
            Row b = V.pick(V.member(q.store, id), "username phone nickname icon");
            b.putAll(V.pick(m, "id:l memberId:l groupNote mute:i managerFlag:i"));
            b.put("masterFlag", g.l("master") == id ? 1 : 0);
            b.put("type", g.l("master") == id ? 2 : m.i("managerFlag"));
            Row f = V.friendRow(q.store, me, id);
            b.put("friendNote", f == null ? null : f.s("friendNote"));
            out.add(b);
        }
        return out;
    }
}
