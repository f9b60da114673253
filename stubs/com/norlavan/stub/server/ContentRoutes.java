// Stand-in for the app's HTTP API server: same-city posts (derby-info), life posts and comments,
// articles, short videos, likes and follows, organisations with their members, messages and
// notices.
package com.norlavan.stub.server;

import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ContentRoutes {
    static final String NEWS = "address city district publishStatus:i latitude:d longitude:d recommend:i createBy:l "
            + "createTime picUrls categoryCode:i title id:l introduce extend1 secondaryCategoryCode:i labels advertId:l "
            + "rewardId:l type:i cityCode contacterName contacterPhone publishTime tripleCategoryCode:i";
    static final String DYNAMIC = "content id:l memberId:l picUrls postTime type:i videoUrl city";
    static final String ORG = "name id:l authenticated:i createBy:l createTime icon note orgName master:l type:i "
            + "updateBy:l updateTime";
    static final String VIDEO = "content createBy:l createTime id:l owner:l rewardId:l shareCount:i title videoUrl "
            + "watchCount:i picUrl";

    private ContentRoutes() {
    }

    static void register(Map<String, Handler> r) {
        // ---- categories (server configuration) ----
        r.put("derby-info/category", q -> categories(q, 0, 0));
        r.put("derby-info/second-category", q -> categories(q, q.i("categoryCode"), 0));
        r.put("derby-info/triple-category", q -> categories(q, q.i("categoryCode"), q.i("secondaryCategoryCode")));

        // ---- same-city posts ----
        r.put("derby-info/add", q -> {
            long me = q.meId();
            Row d = q.take("longitude", "latitude", "address", "categoryCode", "type", "introduce", "city", "cityCode",
                    "district", "picUrls", "secondaryCategoryCode", "tripleCategoryCode", "contacterName",
                    "contacterPhone", "labels", "title", "extend1");
            d.with("kind", "news").with("createBy", me).with("createTime", Store.now()).with("recommend", 0);
            d.put("publishStatus", q.store.publishPrice > 0 ? 0 : 1);
            d.put("publishTime", Store.now());
            q.store.t("entry").insert(d);
            return derby(q.store, d);
        });
        r.put("derby-info/list", q -> {
            long me = q.meId();
            int c1 = q.i("categoryCode");
            int c2 = q.i("secondaryCategoryCode");
            String city = q.p("city", "");
            String key = q.p("introduce", "");
            List<Row> rows = entries(q.store, "news", d -> d.i("publishStatus") == 1
                    && (c1 == 0 || d.i("categoryCode") == c1) && (c2 == 0 || d.i("secondaryCategoryCode") == c2)
                    && (city.isEmpty() || d.s("city") == null || city.equals(d.s("city")))
                    && (key.isEmpty() || (d.s("title") + " " + d.s("introduce")).contains(key)));
            // direction ("asc"/"desc", the list's sort): by publish time; recommended posts stay first.
            String direction = q.p("direction", "");
            if (!direction.isEmpty()) {
                Comparator<Row> byTime = Comparator.comparing((Row d) -> d.s("publishTime") == null ? "" : d.s("publishTime"))
                        .thenComparingLong(d -> d.l("id"));
                rows.sort("asc".equals(direction) ? byTime : byTime.reversed());
            }
            rows.sort(Comparator.comparingInt((Row d) -> -d.i("recommend")));
            return news(q, q.page(rows), me);
        });
        r.put("derby-info/list/my", q -> {
            long me = q.meId();
            long owner = q.l("owner") == 0 ? me : q.l("owner");
            return news(q, q.page(entries(q.store, "news", d -> d.l("createBy") == owner
                    && (owner == me || d.i("publishStatus") == 1))), me);
        });
        r.put("derby-info/*", q -> {
            long me = q.meId();
            Row d = entry(q, "news", q.var(0));
            d.put("watchCount", d.i("watchCount") + 1);
            return newsBean(q.store, d, me);
        });
        r.put("derby-info/remove/*", q -> {
            Row d = own(q, "news", q.var(0));
            q.store.t("entry").remove(d.l("id"));
            return "删除成功";
        });
        r.put("derby-info/favorite/add/*", q -> {
            long me = q.meId();
            long id = entry(q, "news", q.var(0)).l("id");
            if (q.store.t("favorite").one(f -> f.l("memberId") == me && f.l("entryId") == id) == null) {
                q.store.t("favorite").insert(new Row().with("memberId", me).with("entryId", id).with("createTime", Store.now()));
            }
            return "收藏成功";
        });
        r.put("derby-info/favorite/remove/*", q -> {
            long me = q.meId();
            q.store.t("favorite").removeIf(f -> f.l("memberId") == me && f.l("entryId") == q.var(0));
            return "已取消收藏";
        });
        r.put("derby-info/favorite/list", q -> {
            long me = q.meId();
            List<Row> rows = new ArrayList<>();
            for (Row f : V.newestFirst(q.store.t("favorite").find(x -> x.l("memberId") == me))) {
                Row d = q.store.t("entry").get(f.l("entryId"));
                if (d != null) rows.add(d);
            }
            return news(q, q.page(rows), me);
        });
        r.put("derby-info/updateStatus/*", q -> {
            Row d = own(q, "news", q.var(0));
            int status = q.i("status");
            if (status == 1 && q.store.publishPrice > 0) return derby(q.store, d);
            d.put("publishStatus", status);
            if (status == 1) d.put("publishTime", Store.now());
            return derby(q.store, d).with("publishPrice", 0.0);
        });
        r.put("derby-info/refresh/*", q -> {
            Row d = own(q, "news", q.var(0));
            if (q.store.refreshPrice <= 0) d.put("publishTime", Store.now());
            return derby(q.store, d);
        });
        r.put("derby-info/recommend/*", q -> {
            Row d = own(q, "news", q.var(0));
            if (q.store.recommendPrice <= 0) d.put("recommend", 1);
            return derby(q.store, d);
        });
        r.put("derby-info/viewInfoPhone/*", q -> {
            q.meId();
            entry(q, "news", q.var(0));
            return new Row().with("viewPhonePrice", q.store.viewPhonePrice);
        });

        // ---- life posts (module 1 community, module 2 dating) ----
        r.put("life-post/add", q -> {
            long me = q.meId();
            Row p = q.take("content", "secretLevel", "type", "city", "picUrls", "videoUrl");
            p.with("module", q.i("module") == 0 ? 1 : q.i("module")).with("memberId", me).with("postTime", Store.now());
            q.store.t("lifePost").insert(p);
            return "发布成功";
        });
        r.put("life-post/feed", q -> {
            long me = q.meId();
            long friend = q.l("friendId");
            String key = q.p("content", "");
            return dynamics(q, posts(q.store, 1, p -> (friend == 0 || p.l("memberId") == friend)
                    && canSee(q.store, me, p.l("memberId")) && (key.isEmpty() || String.valueOf(p.s("content")).contains(key))), me);
        });
        r.put("life-post/list", q -> {
            long me = q.meId();
            return dynamics(q, posts(q.store, 1, p -> p.l("memberId") == me), me);
        });
        r.put("life-post/recommend", q -> {
            long me = q.meId();
            return dynamics(q, posts(q.store, 1, p -> p.i("secretLevel") == 0 || canSee(q.store, me, p.l("memberId"))), me);
        });
        r.put("life-post/like", q -> {
            long me = q.meId();
            Row p = post(q, q.l("postId"));
            boolean on = q.i("action") == 1;
            V.like(q.store, "life", p.l("id"), me, on);
            if (on) V.notify(q.store, p.l("memberId"), me, 1, "赞了你的动态", p.l("id"));
            if (on && p.i("module") == 2) DatingRoutes.relate(q.store, p.l("memberId"), me, 2);
            return on ? "点赞成功" : "已取消点赞";
        });
        r.put("life-post/remove/*", q -> {
            long me = q.meId();
            Row p = post(q, q.var(0));
            if (p.l("memberId") != me) throw V.err(403, "没有权限");
            q.store.t("lifePost").remove(p.l("id"));
            return "删除成功";
        });
        r.put("life-post/comment/add", q -> {
            Row p = post(q, q.l("postId"));
            addComment(q, "life", p.l("id"));
            V.notify(q.store, p.l("memberId"), q.meId(), 1, "评论了你的动态: " + q.p("content"), p.l("id"));
            if (p.i("module") == 2) DatingRoutes.relate(q.store, p.l("memberId"), q.meId(), 3);
            return "评论成功";
        });
        r.put("life-post/comment/list", q -> comments(q, "life", q.l("postId")));
        r.put("life-post/comment/remove/*", q -> removeComment(q));

        // ---- comments, likes, follows on shared entries (posts, articles, videos) ----
        r.put("shared/comment/add", q -> {
            Row e = anyEntry(q, q.l("entryId"));
            addComment(q, "shared", e.l("id"));
            V.notify(q.store, e.l("createBy"), q.meId(), 2, "评论了你的发布: " + q.p("content"), e.l("id"));
            return "评论成功";
        });
        r.put("shared/comment/list", q -> comments(q, "shared", q.l("entryId")));
        r.put("shared/comment/remove/*", q -> removeComment(q));
        r.put("shared/like", q -> {
            long me = q.meId();
            Row e = anyEntry(q, q.l("entryId"));
            boolean on = q.i("action") == 1;
            V.like(q.store, "shared", e.l("id"), me, on);
            if (on) V.notify(q.store, e.l("createBy"), me, 2, "赞了你的发布", e.l("id"));
            return on ? "点赞成功" : "已取消点赞";
        });
        r.put("shared/follow", q -> {
            long me = q.meId();
            long id = q.l("entityId");
            int type = q.i("type") == 11 || q.i("type") == 3 ? q.i("type") : 1;
            if (type == 11 && q.store.t("entity").get(id) == null) throw V.err(404, "组织不存在");
            if (type == 3 && q.store.t("entity").get(id) == null) V.member(q.store, id);
            if (type == 1) V.member(q.store, id);
            if (!V.follows(q.store, me, id, type)) {
                q.store.t("follow").insert(new Row().with("memberId", me).with("entityId", id).with("type", type)
                        .with("createTime", Store.now()));
                if (type == 1) V.notify(q.store, id, me, 2, "关注了你", 0);
            }
            return "关注成功";
        });
        r.put("shared/unfollow", q -> {
            long me = q.meId();
            long id = q.l("entityId");
            int type = q.i("type") == 11 || q.i("type") == 3 ? q.i("type") : 1;
            q.store.t("follow").removeIf(f -> f.l("memberId") == me && f.l("entityId") == id && f.i("type") == type);
            return "已取消关注";
        });
        r.put("shared/followee/list", q -> {
            long me = q.meId();
            boolean org = q.i("type") == 11;
            // type 3: the authors of articles followed on an article's page (an organisation, else a member)
            int type = org || q.i("type") == 3 ? q.i("type") : 1;
            List<Row> out = new ArrayList<>();
            for (Row f : q.page(q.store.t("follow").find(x -> x.l("memberId") == me && x.i("type") == type))) {
                long id = f.l("entityId");
                Row ent = type == 1 ? null : q.store.t("entity").get(id);
                Row e = org || ent != null ? ent : q.store.member(id);
                if (e == null) continue;
                out.add(new Row().with("id", id).with("createBy", org ? e.l("createBy") : id).with("followed", 1)
                        .with("icon", e.s("icon")).with("name", ent != null ? e.s("name") : e.s("nickname")));
            }
            return out;
        });
        r.put("shared/follower/list", q -> {
            long me = q.meId();
            boolean org = q.i("type") == 11;
            List<Row> out = new ArrayList<>();
            for (Row f : q.page(q.store.t("follow").find(x -> org
                    ? x.i("type") == 11 && q.store.t("entity").get(x.l("entityId")) != null
                    && q.store.t("entity").get(x.l("entityId")).l("master") == me
                    : x.i("type") == 1 && x.l("entityId") == me))) {
                long fan = f.l("memberId");
                out.add(new Row().with("memberId", fan).with("icon", V.icon(q.store, fan)).with("nickname", V.nick(q.store, fan))
                        .with("followed", V.follows(q.store, me, fan, 1) ? 1 : 0));
            }
            return out;
        });

        // ---- articles ----
        r.put("shared/article/add", q -> {
            long me = q.meId();
            long owner = q.l("owner");
            if (owner != 0) orgMember(q, owner);
            String content = q.p("content", "");
            String text = content.replaceAll("<[^>]*>", "");
            Row a = q.store.t("entry").insert(q.take("title", "content", "pic").with("kind", "article").with("owner", owner)
                    .with("summary", text.length() > 60 ? text.substring(0, 60) : text).with("status", 1)
                    .with("createBy", me).with("createTime", Store.now()));
            return String.valueOf(a.l("id"));
        });
        r.put("shared/article/recommend", q -> articles(q, a -> true));
        r.put("shared/article/feed", q -> {
            long me = q.meId();
            return articles(q, a -> V.follows(q.store, me, a.l("owner"), 11) || V.follows(q.store, me, a.l("owner"), 3)
                    || a.l("createBy") == me);
        });
        r.put("shared/article/list/*", q -> articles(q, a -> a.l("owner") == q.var(0)));
        r.put("shared/article/feed/group/*", q -> articles(q, a -> q.store.t("groupFollow")
                .one(f -> f.l("groupId") == q.var(0) && f.l("entityId") == a.l("owner")) != null));
        r.put("shared/article/search", q -> {
            String k = q.p("keyword", "");
            return articles(q, a -> (a.s("title") + " " + a.s("content")).contains(k));
        });
        r.put("shared/article/update/status/*", q -> {
            Row a = entry(q, "article", q.var(0));
            long me = q.meId();
            Row org = q.store.t("entity").get(a.l("owner"));
            if (a.l("createBy") != me && (org == null || org.l("master") != me)) throw V.err(403, "没有权限");
            a.put("status", q.i("status"));
            return "修改成功";
        });
        r.put("shared/article/*", q -> {
            long me = q.meId();
            Row a = entry(q, "article", q.var(0));
            Row out = V.pick(a, "content createTime id:l owner:l pic rewardId:l title createBy:l");
            out.put("ownerName", ownerName(q.store, a));
            out.put("ownerIcon", ownerIcon(q.store, a));
            counts(q.store, out, a.l("id"), me);
            out.put("followed", V.follows(q.store, me, a.l("owner"), 3) ? 1 : 0);
            return out;
        });

        // ---- short videos ----
        r.put("shared/video/add", q -> {
            long me = q.meId();
            Row v = q.take("title", "content", "secretLevel", "owner", "groupId", "city", "cityCode", "district",
                    "longitude", "latitude", "videoUrl");
            v.with("kind", "video").with("picUrl", q.p("coverPicUrl")).with("createBy", me).with("createTime", Store.now())
                    .with("watchCount", 0).with("shareCount", 0);
            if (v.l("owner") == 0) v.put("owner", me);
            q.store.t("entry").insert(v);
            // the new video's id: the publish screen offers a bounty order on it
            return String.valueOf(v.l("id"));
        });
        r.put("shared/video/recommend", q -> videos(q, v -> true));
        r.put("shared/video/feed", q -> {
            long me = q.meId();
            return videos(q, v -> V.follows(q.store, me, v.l("owner"), -1) || V.follows(q.store, me, v.l("createBy"), 1));
        });
        r.put("shared/video/list", q -> {
            long owner = q.l("owner") == 0 ? q.meId() : q.l("owner");
            return videos(q, v -> v.l("owner") == owner || v.l("createBy") == owner);
        });
        r.put("shared/video/search", q -> {
            String k = q.p("keyword", "");
            return videos(q, v -> (v.s("title") + " " + v.s("content")).contains(k));
        });
        r.put("shared/video/get/*", q -> {
            Row v = entry(q, "video", q.var(0));
            v.put("watchCount", v.i("watchCount") + 1);
            return video(q.store, v, q.meId());
        });
        r.put("shared/video/remove/*", q -> {
            Row v = own(q, "video", q.var(0));
            q.store.t("entry").remove(v.l("id"));
            return "删除成功";
        });
        r.put("shared/video/entity/info/*", q -> {
            q.meId();
            long owner = q.var(0);
            Row e = q.store.t("entity").get(owner);
            return new Row().with("orgName", e != null ? e.s("name") : V.nick(q.store, owner))
                    .with("fansCount", q.store.t("follow").find(f -> f.l("entityId") == owner).size())
                    .with("videoCount", entries(q.store, "video", v -> v.l("owner") == owner).size());
        });

        // ---- organisations ----
        r.put("shared/entity/create", q -> {
            long me = q.meId();
            Row e = q.store.t("entity").insert(new Row().with("name", q.req("name")).with("icon", q.p("icon"))
                    .with("createBy", me).with("master", me).with("type", 1).with("authenticated", 0)
                    .with("createTime", Store.now()));
            q.store.t("entityMember").insert(new Row().with("entityId", e.l("id")).with("memberId", me)
                    .with("name", V.nick(q.store, me)).with("position", "管理员"));
            return String.valueOf(e.l("id"));
        });
        r.put("shared/entity/update", q -> {
            Row e = orgMaster(q, q.l("id"));
            e.putAll(q.take("icon", "name", "note"));
            e.put("updateBy", q.meId());
            e.put("updateTime", Store.now());
            return String.valueOf(e.l("id"));
        });
        r.put("shared/entity/info/*", q -> {
            long me = q.meId();
            Row e = org(q, q.var(0));
            Row out = V.pick(e, "name id:l note icon orgName createBy:l authenticated:i");
            out.put("conversationId", "$e" + e.l("id") + "_" + me);
            out.put("fansCount", q.store.t("follow").find(f -> f.i("type") == 11 && f.l("entityId") == e.l("id")).size());
            out.put("groupFansCount", q.store.t("groupFollow").find(f -> f.l("entityId") == e.l("id")).size());
            long gid = q.l("groupId");
            out.put("followed", (gid != 0 ? q.store.t("groupFollow").one(f -> f.l("groupId") == gid
                    && f.l("entityId") == e.l("id")) != null : V.follows(q.store, me, e.l("id"), 11)) ? 1 : 0);
            return out;
        });
        r.put("shared/entity/my", q -> {
            long me = q.meId();
            return V.pickAll(q.store.t("entity").find(e -> isOrgMember(q.store, e.l("id"), me)), ORG);
        });
        r.put("shared/entity/search", q -> {
            q.meId();
            String k = q.p("info", "");
            return V.pickAll(q.store.t("entity").find(e -> (e.s("name") + " " + e.s("orgName") + " " + e.s("id")).contains(k)), ORG);
        });
        r.put("shared/entity/silence", q -> {
            Row m = orgMember(q, q.l("entityId"));
            m.put("silence", q.i("silence"));
            return "设置成功";
        });
        r.put("shared/entity/member/list", q -> {
            long entity = q.l("entityId");
            orgMember(q, entity);
            List<Row> out = new ArrayList<>();
            for (Row m : q.page(q.store.t("entityMember").find(x -> x.l("entityId") == entity))) {
                Row b = V.pick(m, "memberId:l name position");
                b.put("icon", V.icon(q.store, m.l("memberId")));
                b.put("nickname", V.nick(q.store, m.l("memberId")));
                out.add(b);
            }
            return out;
        });
        r.put("shared/entity/member/set", q -> {
            long entity = q.l("entityId");
            orgMaster(q, entity);
            long member = q.l("memberId");
            V.member(q.store, member);
            Row m = q.store.t("entityMember").one(x -> x.l("entityId") == entity && x.l("memberId") == member);
            if (m == null) m = q.store.t("entityMember").insert(new Row().with("entityId", entity).with("memberId", member));
            m.putAll(q.take("name", "position"));
            return "保存成功";
        });
        r.put("shared/entity/member/kick", q -> {
            long entity = q.l("entityId");
            Row e = orgMaster(q, entity);
            List<Long> ids = q.ids("memberIds");
            q.store.t("entityMember").removeIf(m -> m.l("entityId") == entity && ids.contains(m.l("memberId"))
                    && m.l("memberId") != e.l("master"));
            return "移除成功";
        });
        r.put("shared/entity/msg/send", q -> {
            long me = q.meId();
            long to = q.l("recipientId");
            V.member(q.store, to);
            String content = q.req("content");
            q.store.t("entityMsg").insert(new Row().with("senderId", me).with("recipientId", to).with("content", content)
                    .with("read", 0).with("createTime", Store.now()));
            ApiServer.push(to, 132, content, me, null, to);
            return "发送成功";
        });
        r.put("shared/entity/msg/list", q -> thread(q, "entityMsg"));
        r.put("shared/entity/msg/session", q -> {
            long me = q.meId();
            long entity = q.l("entityId");
            List<Row> out = new ArrayList<>();
            for (Row s : q.page(sessions(q.store, "entityMsg", me))) {
                long other = s.l("memberId");
                Row em = q.store.t("entityMember").one(x -> x.l("entityId") == entity && x.l("memberId") == other);
                s.put("name", em == null ? null : em.s("name"));
                s.put("position", em == null ? null : em.s("position"));
                s.put("lastestMsg", s.remove("lastMsg"));
                out.add(s);
            }
            return out;
        });
        r.put("shared/entity/msg/session/del", q -> delSession(q, "entityMsg"));

        r.put("shared/group-follow", q -> {
            Row g = ContactRoutes.group(q);
            long me = q.meId();
            if (ContactRoutes.membership(q.store, g.l("id"), me) == null) throw V.err(403, "你不是群成员");
            long entity = org(q, q.l("entityId")).l("id");
            if (q.store.t("groupFollow").one(f -> f.l("groupId") == g.l("id") && f.l("entityId") == entity) == null) {
                q.store.t("groupFollow").insert(new Row().with("groupId", g.l("id")).with("entityId", entity)
                        .with("createBy", me).with("createTime", Store.now()));
            }
            return "关注成功";
        });
        r.put("shared/group-unfollow", q -> {
            long gid = q.l("groupId");
            long entity = q.l("entityId");
            q.meId();
            q.store.t("groupFollow").removeIf(f -> f.l("groupId") == gid && f.l("entityId") == entity);
            return "已取消关注";
        });
        r.put("shared/group-followee/list", q -> {
            q.meId();
            long gid = q.l("groupId");
            List<Row> out = new ArrayList<>();
            for (Row f : q.store.t("groupFollow").find(x -> x.l("groupId") == gid)) {
                Row e = q.store.t("entity").get(f.l("entityId"));
                if (e != null) out.add(V.pick(e, ORG));
            }
            return out;
        });
        r.put("shared/group-follower/list", q -> {
            q.meId();
            long entity = q.l("entityId");
            List<Row> out = new ArrayList<>();
            for (Row f : q.store.t("groupFollow").find(x -> x.l("entityId") == entity)) {
                Row g = q.store.t("group").get(f.l("groupId"));
                if (g != null) out.add(V.pick(g, ORG));
            }
            return out;
        });

        // ---- notices of organisations to groups ----
        r.put("group/notice/add", q -> {
            long me = q.meId();
            long entity = q.l("entityId");
            if ("1".equals(q.p("type"))) {
                // a group's own notice: entityId is the group, published by its master
                Row g = q.store.t("group").get(entity);
                if (g == null || g.l("master") != me) throw V.err(403, "只有群主可以发布群组通知");
            } else if (entity != 0) orgMember(q, entity);
            q.store.t("notice").insert(q.take("title", "content", "receivers", "type", "pic").with("entityId", entity)
                    .with("createBy", me).with("createTime", Store.now()));
            return "发布成功";
        });
        r.put("group/notice/list/*", q -> {
            q.meId();
            return notices(q, q.store.t("notice").find(n -> n.l("entityId") == q.var(0)));
        });
        r.put("group/notice/list/received/*", q -> {
            q.meId();
            String gid = q.svar(0);
            long entity = q.l("entityId");
            return notices(q, q.store.t("notice").find(n -> ("," + String.valueOf(n.s("receivers")).replaceAll("[\\[\\] \"]", "") + ",")
                    .contains("," + gid + ",") && (entity == 0 || n.l("entityId") == entity)));
        });
        r.put("group/notice/info/*", q -> {
            q.meId();
            Row n = q.store.t("notice").get(q.var(0));
            if (n == null) throw V.notFound();
            Row out = V.pick(n, "id:l content createTime entityId:l receivers title pic");
            Row e = q.store.t("entity").get(n.l("entityId"));
            out.put("entityName", e == null ? V.nick(q.store, n.l("createBy")) : e.s("name"));
            out.put("entityIcon", e == null ? V.icon(q.store, n.l("createBy")) : e.s("icon"));
            return out;
        });
        r.put("group/notice/delete/*", q -> {
            long me = q.meId();
            Row n = q.store.t("notice").get(q.var(0));
            if (n == null) throw V.notFound();
            Row e = q.store.t("entity").get(n.l("entityId"));
            if (n.l("createBy") != me && (e == null || e.l("master") != me)) throw V.err(403, "没有权限");
            q.store.t("notice").remove(n.l("id"));
            return "删除成功";
        });
    }

    // ---- categories ----

    private static final Object[][] CATEGORIES = {
            {11, 0, 0, "同城头条"}, {12, 0, 0, "招聘求职"}, {13, 0, 0, "房屋租售"}, {14, 0, 0, "二手闲置"},
            {15, 0, 0, "生活服务"}, {16, 0, 0, "车辆买卖"}, {17, 0, 0, "交友"}, {18, 0, 0, "本地活动"}, {19, 0, 0, "商家"},
            {1101, 11, 0, "本地新闻"}, {1102, 11, 0, "便民信息"}, {1201, 12, 0, "招聘"}, {1202, 12, 0, "求职"},
            {1301, 13, 0, "出租"}, {1302, 13, 0, "出售"}, {1303, 13, 0, "求租"}, {1401, 14, 0, "数码"},
            {1402, 14, 0, "家居"}, {1501, 15, 0, "家政"}, {1502, 15, 0, "维修"}, {1601, 16, 0, "二手车"},
            {1801, 18, 0, "聚会"}, {1901, 19, 0, "餐饮"}, {1902, 19, 0, "购物"},
            {130101, 13, 1301, "整租"}, {130102, 13, 1301, "合租"},
    };

    private static List<Row> categories(Req q, int parent, int second) {
        List<Row> out = new ArrayList<>();
        for (Object[] c : CATEGORIES) {
            if ((int) c[1] != parent || (int) c[2] != second) continue;
            int code = (int) c[0];
            boolean hasTriple = false;
            for (Object[] t : CATEGORIES) if ((int) t[2] == code) hasTriple = true;
            out.add(new Row().with("code", code).with("value", c[3])
                    .with("iconUrl", ApiServer.filesUrl() + "category/" + code + ".png")
                    .with("tripleCategoryField", hasTriple ? "类型" : "").with("labels", ""));
        }
        return out;
    }

    // ---- entries ----

    static List<Row> entries(Store st, String kind, Predicate<Row> p) {
        return V.newestFirst(st.t("entry").find(e -> kind.equals(e.s("kind")) && p.test(e)));
    }

    static Row entry(Req q, String kind, long id) {
        Row e = q.store.t("entry").get(id);
        if (e == null || !kind.equals(e.s("kind"))) throw V.notFound();
        return e;
    }

    private static Row anyEntry(Req q, long id) {
        Row e = q.store.t("entry").get(id);
        if (e == null) throw V.notFound();
        return e;
    }

    private static Row own(Req q, String kind, long id) {
        Row e = entry(q, kind, id);
        if (e.l("createBy") != q.meId()) throw V.err(403, "没有权限");
        return e;
    }

    static Row derby(Store st, Row d) {
        return new Row().with("id", d.s("id")).with("publishStatus", d.i("publishStatus"))
                .with("publishPrice", d.i("publishStatus") == 1 ? 0.0 : st.publishPrice)
                .with("recommendPrice", st.recommendPrice).with("refreshPrice", st.refreshPrice);
    }

    private static void counts(Store st, Row out, long id, long me) {
        out.put("likeCount", V.likes(st, "shared", id));
        out.put("liked", V.liked(st, "shared", id, me) ? 1 : 0);
        out.put("commentCount", V.comments(st, "shared", id));
        out.put("collected", st.t("favorite").one(f -> f.l("memberId") == me && f.l("entryId") == id) != null ? 1 : 0);
    }

    static Row newsBean(Store st, Row d, long me) {
        Row out = V.pick(d, NEWS);
        counts(st, out, d.l("id"), me);
        out.put("followed", V.follows(st, me, d.l("createBy"), 1) ? 1 : 0);
        out.put("createByIcon", V.icon(st, d.l("createBy")));
        out.put("createByName", V.nick(st, d.l("createBy")));
        return out;
    }

    private static List<Row> news(Req q, List<Row> rows, long me) {
        List<Row> out = new ArrayList<>();
        for (Row d : rows) out.add(newsBean(q.store, d, me));
        return out;
    }

    private static String ownerName(Store st, Row a) {
        Row e = st.t("entity").get(a.l("owner"));
        return e != null && a.l("owner") != 0 ? e.s("name") : V.nick(st, a.l("createBy"));
    }

    private static String ownerIcon(Store st, Row a) {
        Row e = st.t("entity").get(a.l("owner"));
        return e != null && a.l("owner") != 0 ? e.s("icon") : V.icon(st, a.l("createBy"));
    }

    private static List<Row> articles(Req q, Predicate<Row> p) {
        long me = q.meId();
        List<Row> out = new ArrayList<>();
        for (Row a : q.page(entries(q.store, "article", a -> (a.i("status") == 1 || a.l("createBy") == me) && p.test(a)))) {
            Row b = V.pick(a, "createBy:l createTime id:l pic summary title owner:l status:i");
            b.put("ownerName", ownerName(q.store, a));
            out.add(b);
        }
        return out;
    }

    static Row video(Store st, Row v, long me) {
        Row out = V.pick(v, VIDEO);
        counts(st, out, v.l("id"), me);
        out.put("followed", V.follows(st, me, v.l("owner"), -1) ? 1 : 0);
        out.put("ownerName", ownerName(st, v));
        out.put("ownerIcon", ownerIcon(st, v));
        return out;
    }

    private static List<Row> videos(Req q, Predicate<Row> p) {
        long me = q.meId();
        List<Row> out = new ArrayList<>();
        for (Row v : q.page(entries(q.store, "video", p))) out.add(video(q.store, v, me));
        return out;
    }

    // ---- life posts ----

    /** Friends see each other's posts unless either side turned that off. */
    static boolean canSee(Store st, long me, long poster) {
        if (me == poster) return true;
        Row mine = V.friendRow(st, me, poster);
        Row theirs = V.friendRow(st, poster, me);
        return mine != null && mine.i("friendDelFlag") == 0 && mine.i("postDonotLookFlag") == 0
                && theirs != null && theirs.i("friendDelFlag") == 0 && theirs.i("postDonotLetLookFlag") == 0;
    }

    static List<Row> posts(Store st, int module, Predicate<Row> p) {
        return V.newestFirst(st.t("lifePost").find(x -> x.i("module") == module && p.test(x)));
    }

    private static Row post(Req q, long id) {
        Row p = q.store.t("lifePost").get(id);
        if (p == null) throw V.notFound();
        return p;
    }

    static List<Row> dynamics(Req q, List<Row> rows, long me) {
        List<Row> out = new ArrayList<>();
        for (Row p : q.page(rows)) {
            Row b = V.pick(p, DYNAMIC);
            b.put("likeCount", V.likes(q.store, "life", p.l("id")));
            b.put("viewerLiked", V.liked(q.store, "life", p.l("id"), me) ? 1 : 0);
            b.put("commentCount", V.comments(q.store, "life", p.l("id")));
            b.put("followed", V.follows(q.store, me, p.l("memberId"), 1) ? 1 : 0);
            b.put("posterIcon", V.icon(q.store, p.l("memberId")));
            b.put("posterName", V.nick(q.store, p.l("memberId")));
            out.add(b);
        }
        return out;
    }

    // ---- comments ----

    private static void addComment(Req q, String kind, long entry) {
        long me = q.meId();
        long parent = q.l("ownerCommentId");
        if (parent != 0 && q.store.t("comment").get(parent) == null) throw V.err(404, "评论不存在");
        q.store.t("comment").insert(new Row().with("kind", kind).with("entryId", entry).with("infoId", entry)
                .with("ownerCommentId", parent).with("replyToName", q.p("replyToName")).with("content", q.req("content"))
                .with("createBy", me).with("createTime", Store.now()));
    }

    private static Object comments(Req q, String kind, long entry) {
        q.meId();
        String spec = "content createBy:l createTime id:l infoId:l ownerCommentId:l replyToName";
        List<Row> out = new ArrayList<>();
        List<Row> top = V.newestFirst(q.store.t("comment").find(c -> kind.equals(c.s("kind")) && c.l("entryId") == entry
                && c.l("ownerCommentId") == 0));
        for (Row c : q.page(top)) {
            Row b = withAuthor(q.store, V.pick(c, spec));
            List<Row> replies = new ArrayList<>();
            for (Row rc : q.store.t("comment").find(x -> x.l("ownerCommentId") == c.l("id"))) {
                replies.add(withAuthor(q.store, V.pick(rc, spec)));
            }
            b.put("replyCommentList", replies);
            out.add(b);
        }
        return out;
    }

    private static Row withAuthor(Store st, Row b) {
        b.put("createByIcon", V.icon(st, b.l("createBy")));
        b.put("createByName", V.nick(st, b.l("createBy")));
        return b;
    }

    private static Object removeComment(Req q) {
        long me = q.meId();
        Row c = q.store.t("comment").get(q.var(0));
        if (c == null) throw V.notFound();
        if (c.l("createBy") != me) throw V.err(403, "没有权限");
        q.store.t("comment").removeIf(x -> x.l("id") == c.l("id") || x.l("ownerCommentId") == c.l("id"));
        return "删除成功";
    }

    // ---- organisations ----

    static Row org(Req q, long id) {
        Row e = q.store.t("entity").get(id);
        if (e == null) throw V.err(404, "组织不存在");
        return e;
    }

    static boolean isOrgMember(Store st, long entity, long member) {
        return st.t("entityMember").one(m -> m.l("entityId") == entity && m.l("memberId") == member) != null;
    }

    private static Row orgMember(Req q, long entity) {
        org(q, entity);
        long me = q.meId();
        Row m = q.store.t("entityMember").one(x -> x.l("entityId") == entity && x.l("memberId") == me);
        if (m == null) throw V.err(403, "你不是该组织成员");
        return m;
    }

    private static Row orgMaster(Req q, long entity) {
        Row e = org(q, entity);
        if (e.l("master") != q.meId()) throw V.err(403, "没有权限");
        return e;
    }

    private static Object notices(Req q, List<Row> rows) {
        List<Row> out = new ArrayList<>();
        for (Row n : q.page(V.newestFirst(rows))) out.add(V.pick(n, "createBy:l createTime id:l pic title entityId:l"));
        return out;
    }

    // ---- one-to-one message threads (organisation and dating) ----

    /** Messages between me and otherId, oldest first, itemType 1 mine / 0 received; marks them read. */
    static Object thread(Req q, String table) {
        long me = q.meId();
        long other = q.l("otherId");
        List<Row> all = V.newestFirst(q.store.t(table).find(m -> m.l("senderId") == me && m.l("recipientId") == other
                || m.l("senderId") == other && m.l("recipientId") == me));
        List<Row> out = new ArrayList<>();
        for (Row m : q.page(all)) {
            if (m.l("recipientId") == me) m.put("read", 1);
            Row b = V.pick(m, "id:l content createTime senderId:l recipientId:l");
            b.put("itemType", m.l("senderId") == me ? 1 : 0);
            out.add(0, b);
        }
        return out;
    }

    /** One row per other member I exchanged messages with, newest first. */
    static List<Row> sessions(Store st, String table, long me) {
        Map<Long, Row> byOther = new java.util.LinkedHashMap<>();
        for (Row m : V.newestFirst(st.t(table).find(x -> (x.l("senderId") == me || x.l("recipientId") == me)))) {
            long other = m.l("senderId") == me ? m.l("recipientId") : m.l("senderId");
            if (st.t(table + "Hidden").one(h -> h.l("memberId") == me && h.l("otherId") == other && h.l("upTo") >= m.l("id")) != null) {
                continue;
            }
            Row s = byOther.get(other);
            if (s == null) {
                s = new Row().with("memberId", other).with("nickname", V.nick(st, other)).with("icon", V.icon(st, other))
                        .with("lastMsgTime", m.s("createTime")).with("lastMsg", m.s("content")).with("unreadMsgCount", 0);
                byOther.put(other, s);
            }
            if (m.l("recipientId") == me && m.i("read") == 0) s.put("unreadMsgCount", s.i("unreadMsgCount") + 1);
        }
        return new ArrayList<>(byOther.values());
    }

    static Object delSession(Req q, String table) {
        long me = q.meId();
        long other = q.l("memberId");
        long upTo = 0;
        for (Row m : q.store.t(table).all()) upTo = Math.max(upTo, m.l("id"));
        q.store.t(table + "Hidden").insert(new Row().with("memberId", me).with("otherId", other).with("upTo", upTo));
        return "删除成功";
    }
}
