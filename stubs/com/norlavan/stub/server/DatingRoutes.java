// Stand-in for the app's HTTP API server: dating profiles, intentions, album, dating posts
// (life posts of module 2), who saw / liked / commented, and dating messages.
package com.norlavan.stub.server;

import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class DatingRoutes {
    static final String PROFILE = "birthday carCondition children constellation createTime drink education height "
            + "hometown hourseCondition icon job label location marriage memberId:l nation nickname purpose salary sex "
            + "smoke weight";
    static final String INTENTION = "datingAge datingCarCondition datingChildren datingDrink datingEducation "
            + "datingHeight datingHourseCondition datingLocation datingMarriage datingSalary datingSmoke";

    private DatingRoutes() {
    }

    static void register(Map<String, Handler> r) {
        r.put("dating/registered", q -> profile(q.store, q.meId()) != null ? "1" : "0");
        r.put("dating/info/add", q -> {
            long me = q.meId();
            if (profile(q.store, me) != null) throw V.err(409, "已完善资料");
            q.store.t("dating").insert(q.take("icon", "nickname", "sex", "purpose", "location", "marriage", "birthday",
                    "height", "salary", "education").with("memberId", me).with("level", 0).with("createTime", Store.now()));
            return "保存成功";
        });
        r.put("dating/info/update", q -> {
            Row p = mine(q);
            for (Map.Entry<String, String> e : q.params.entrySet()) {
                if ((" " + PROFILE + " " + INTENTION + " ").contains(" " + e.getKey() + " ") && !e.getKey().equals("memberId")) {
                    p.put(e.getKey(), e.getValue());
                }
            }
            return "保存成功";
        });
        r.put("dating/info", q -> {
            long me = q.meId();
            long id = q.l("memberId") == 0 ? me : q.l("memberId");
            Row p = profile(q.store, id);
            if (p == null) throw V.err(404, "对方未完善交友资料");
            if (id != me) relate(q.store, id, me, 1);
            return profileBean(q.store, p);
        });
        r.put("dating/info/base", q -> {
            Row p = mine(q);
            Row out = V.pick(p, "icon label level:i levelExpireDate nickname");
            out.put("authenticated", authenticated(q.store, p.l("memberId")));
            return out;
        });
        r.put("dating/info/intention", q -> V.pick(mine(q), INTENTION + " memberId:l"));
        r.put("dating/photo/add", q -> {
            long me = q.meId();
            mine(q);
            // the app sends the uploaded URLs of one pick comma-joined: one photo each
            for (String url : q.req("photoUrl").split(",")) {
                q.store.t("datingPhoto").insert(new Row().with("memberId", me).with("photoUrl", url.trim())
                        .with("createTime", Store.now()));
            }
            return "上传成功";
        });
        r.put("dating/photo/list", q -> {
            long id = q.l("memberId") == 0 ? q.meId() : q.l("memberId");
            q.meId();
            return V.pickAll(q.page(V.newestFirst(q.store.t("datingPhoto").find(p -> p.l("memberId") == id))),
                    "createTime id:l memberId:l photoUrl");
        });
        r.put("dating/photo/remove", q -> {
            long me = q.meId();
            // the app sends the ids of the selected photos comma-joined
            List<String> ids = List.of(q.req("id").split(","));
            q.store.t("datingPhoto").removeIf(p -> ids.contains(String.valueOf(p.l("id"))) && p.l("memberId") == me);
            return "删除成功";
        });
        r.put("dating/post/list", q -> {
            long me = q.meId();
            long id = q.l("memberId") == 0 ? me : q.l("memberId");
            return ContentRoutes.dynamics(q, ContentRoutes.posts(q.store, 2, p -> p.l("memberId") == id), me);
        });
        r.put("dating/post/recommend", q -> {
            long me = q.meId();
            return ContentRoutes.dynamics(q, ContentRoutes.posts(q.store, 2, p -> true), me);
        });
        r.put("dating/post/near", q -> {
            long me = q.meId();
            Row mine = profile(q.store, me);
            String loc = mine == null ? null : mine.s("location");
            return ContentRoutes.dynamics(q, ContentRoutes.posts(q.store, 2, p -> loc == null
                    || loc.equals(p.s("city")) || profile(q.store, p.l("memberId")) != null
                    && loc.equals(profile(q.store, p.l("memberId")).s("location"))), me);
        });
        r.put("dating/post/photo", q -> {
            q.meId();
            long id = q.l("memberId");
            List<String> urls = new ArrayList<>();
            for (Row p : ContentRoutes.posts(q.store, 2, p -> p.l("memberId") == id)) {
                String pics = p.s("picUrls");
                if (pics != null) for (String u : pics.split(",")) if (!u.trim().isEmpty()) urls.add(u.trim());
            }
            return q.page(urls);
        });
        r.put("dating/recommend", q -> {
            long me = q.meId();
            return fates(q, p -> p.l("memberId") != me);
        });
        r.put("dating/near", q -> {
            long me = q.meId();
            Row mine = profile(q.store, me);
            String loc = mine == null ? null : mine.s("location");
            return fates(q, p -> p.l("memberId") != me && (loc == null || loc.equals(p.s("location"))));
        });
        r.put("dating/search", q -> {
            long me = q.meId();
            return fates(q, p -> p.l("memberId") != me
                    && eq(q, "datingLocation", p.s("location")) && eq(q, "datingMarriage", p.s("marriage"))
                    && eq(q, "datingEducation", p.s("education")) && eq(q, "datingSalary", p.s("salary"))
                    && eq(q, "datingHometown", p.s("hometown")) && eq(q, "datingCarCondition", p.s("carCondition"))
                    && eq(q, "datingHourseCondition", p.s("hourseCondition"))
                    && range(q.p("datingAge"), age(p.s("birthday"))) && range(q.p("datingHeight"), (int) p.d("height"))
                    && (q.i("datingAuthenticated") != 1 || authenticated(q.store, p.l("memberId")) == 1));
        });
        r.put("dating/related", q -> {
            long me = q.meId();
            int type = q.i("type");
            List<Row> out = new ArrayList<>();
            for (Row rel : q.page(V.newestFirst(q.store.t("datingRelated").find(x -> x.l("memberId") == me && x.i("type") == type)))) {
                Row p = profile(q.store, rel.l("otherId"));
                if (p == null) continue;
                Row b = fate(q.store, p);
                b.put("relateTime", rel.s("createTime"));
                out.add(b);
            }
            return out;
        });
        r.put("dating/related/count", q -> {
            long me = q.meId();
            Row out = new Row();
            String[] names = {"watchCount", "likeCount", "commentCount"};
            for (int t = 1; t <= 3; t++) {
                int type = t;
                out.put(names[t - 1], q.store.t("datingRelated").find(x -> x.l("memberId") == me && x.i("type") == type).size());
            }
            return out;
        });
        r.put("dating/msg/send", q -> {
            long me = q.meId();
            long to = q.l("recipientId");
            if (profile(q.store, to) == null) throw V.err(404, "对方未完善交友资料");
            if (V.blacked(q.store, to, me)) throw V.err(403, "对方已将你拉黑");
            String content = q.req("content");
            q.store.t("datingMsg").insert(new Row().with("senderId", me).with("recipientId", to).with("content", content)
                    .with("read", 0).with("createTime", Store.now()));
            ApiServer.push(to, 131, content, me, null, to);
            return "发送成功";
        });
        r.put("dating/msg/list", q -> ContentRoutes.thread(q, "datingMsg"));
        r.put("dating/msg/session", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row s : q.page(ContentRoutes.sessions(q.store, "datingMsg", me))) {
                Row p = profile(q.store, s.l("memberId"));
                s.remove("lastMsg");
                if (p != null) {
                    s.putAll(V.pick(p, "icon job location marriage nickname sex"));
                    s.put("age", age(p.s("birthday")));
                }
                out.add(s);
            }
            return out;
        });
        r.put("dating/msg/session/del", q -> ContentRoutes.delSession(q, "datingMsg"));
    }

    static Row profile(Store st, long memberId) {
        return st.t("dating").one(p -> p.l("memberId") == memberId);
    }

    private static Row mine(Req q) {
        Row p = profile(q.store, q.meId());
        if (p == null) throw V.err(404, "请先完善交友资料");
        return p;
    }

    /** Someone (actor) saw (1), liked (2) or commented on (3) a member's dating page or post. */
    static void relate(Store st, long member, long actor, int type) {
        if (member == actor) return;
        st.t("datingRelated").removeIf(x -> x.l("memberId") == member && x.l("otherId") == actor && x.i("type") == type);
        st.t("datingRelated").insert(new Row().with("memberId", member).with("otherId", actor).with("type", type)
                .with("createTime", Store.now()));
    }

    static int authenticated(Store st, long member) {
        Row c = st.t("personalAuth").one(x -> x.l("memberId") == member);
        return c != null && c.i("result") == 1 ? 1 : 0;
    }

    static int age(String birthday) {
        try {
            return LocalDate.parse(birthday.trim().substring(0, 10)).until(LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Row profileBean(Store st, Row p) {
        Row out = V.pick(p, PROFILE + " level:i");
        out.put("age", age(p.s("birthday")));
        out.put("authenticated", authenticated(st, p.l("memberId")));
        return out;
    }

    private static Row fate(Store st, Row p) {
        Row b = V.pick(p, "icon job location marriage memberId:l nickname sex");
        b.put("age", age(p.s("birthday")));
        b.put("authenticated", authenticated(st, p.l("memberId")));
        return b;
    }

    private static Object fates(Req q, Predicate<Row> p) {
        List<Row> out = new ArrayList<>();
        for (Row x : q.page(V.newestFirst(q.store.t("dating").find(p)))) out.add(fate(q.store, x));
        return out;
    }

    private static boolean eq(Req q, String key, String value) {
        String want = q.p(key, "").trim();
        return want.isEmpty() || "不限".equals(want) || want.equals(value);
    }

    /** "min-max" (either side may be empty or 0, as the app sends 不限) holds value. */
    private static boolean range(String spec, int value) {
        if (spec == null || !spec.contains("-")) return true;
        String[] mm = spec.split("-", 2);
        try {
            return (mm[0].trim().isEmpty() || value >= Integer.parseInt(mm[0].trim()))
                    && (mm[1].trim().isEmpty() || "0".equals(mm[1].trim()) || value <= Integer.parseInt(mm[1].trim()));
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
