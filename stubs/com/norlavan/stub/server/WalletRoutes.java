// Stand-in for the app's HTTP API server: wallet and bills, orders and their payment (through the
// billing stand-in, which answers unpaid), profit-sharing adverts and bounties, addresses and the
// invitation activity.
package com.norlavan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletRoutes {
    static final String ADVERT = "createTime delFlag:i groupId:l id:l memberId:l note operator:l orderId:l pic "
            + "publishStatus:i rewardId:l sourceType:i title updateTime watchCount:i";
    static final String REWARD = "createTime id:l memberId:l orderId:l rewardActualAmount:d rewardActualAmountStock:d "
            + "rewardQuantity:i rewardQuantityStock:i rewardUnitAmount:d";

    private WalletRoutes() {
    }

    static void register(Map<String, Handler> r) {
        // ---- wallet ----
        r.put("profit/account/get", q -> {
            Row m = q.me();
            return new Row().with("memberId", m.l("id")).with("balance", m.d("balance"))
                    .with("hasPayPassword", m.s("payPassword") == null ? 0 : 1)
                    .with("hasAliUserId", m.s("aliUserId") == null ? 0 : 1)
                    .with("hasWxOpenid", m.s("wxOpenid") == null ? 0 : 1).with("safePassword", m.s("safePassword"));
        });
        r.put("profit/account/setPayPassword", q -> {
            Row m = q.me();
            AccountRoutes.checkCode(q.store, m.s("phone"), q.req("authCode"), true);
            m.put("payPassword", q.req("payPassword"));
            return "设置成功";
        });
        r.put("profit/account/setSafePassword", q -> {
            // A blank safePassword is how SafetyActivity closes the gesture password.
            String safe = q.p("safePassword", "").trim();
            if (safe.isEmpty()) q.me().remove("safePassword");
            else q.me().put("safePassword", safe);
            return "设置成功";
        });
        r.put("profit/account/clearSafePassword", q -> {
            Row m = q.me();
            payPassword(q, m); // SafetyActivity asks for it in the payment password window
            m.remove("safePassword");
            return "已清除";
        });
        r.put("profit/account/alipay/bind", q -> {
            q.me().put("aliUserId", q.req("aliUserId"));
            return "绑定成功";
        });
        r.put("profit/account/alipay/unbind", q -> {
            payPassword(q, q.me());
            q.me().remove("aliUserId");
            return "解绑成功";
        });
        r.put("profit/account/weixin/bind", q -> {
            q.me().put("wxOpenid", "wx-" + q.req("code"));
            return "绑定成功";
        });
        r.put("profit/account/weixin/unbind", q -> {
            payPassword(q, q.me());
            q.me().remove("wxOpenid");
            return "解绑成功";
        });
        r.put("profit/account/withdraw", q -> {
            Row m = q.me();
            payPassword(q, m);
            double amount = q.d("amount");
            if (amount < q.store.minWithdrawAmount) throw V.err(400, "提现金额不能低于" + q.store.minWithdrawAmount + "元");
            int platform = q.i("platform");
            if (platform == 1 && m.s("wxOpenid") == null || platform != 1 && m.s("aliUserId") == null) {
                throw V.err(400, "请先绑定提现账户");
            }
            double fee = Math.round(amount * q.store.withdrawalRate * 100) / 100.0;
            if (m.d("balance") < amount + fee) throw V.err(400, "余额不足");
            m.put("balance", m.d("balance") - amount - fee);
            trade(q.store, m.l("id"), 2, 10, amount, platform == 1 ? 1 : 2, 0, "提现");
            if (fee > 0) trade(q.store, m.l("id"), 2, 11, fee, 0, 0, "提现服务费");
            return "提现申请已提交";
        });
        r.put("profit/account/trade/list", q -> {
            long me = q.meId();
            String month = q.p("month", "");
            int type = q.i("type");
            int detail = q.i("detailType");
            return V.pickAll(q.page(V.newestFirst(q.store.t("trade").find(t -> t.l("memberId") == me
                    && (month.isEmpty() || t.s("tradeTime").startsWith(month)) && (type == 0 || t.i("type") == type)
                    && (detail == 0 || t.i("detailType") == detail)))),
                    "amount:d detailType:i id:l orderId payType:i tradeDesc tradeTime type:i");
        });
        r.put("profit/account/trade/question/submit", q -> {
            long me = q.meId();
            Row t = q.store.t("trade").get(q.l("tradeId"));
            if (t == null || t.l("memberId") != me) throw V.notFound();
            q.store.t("tradeQuestion").insert(q.take("tradeId", "question", "questionDesc", "questionPics")
                    .with("memberId", me).with("createTime", Store.now()));
            return "提交成功";
        });

        // ---- orders and payment ----
        r.put("order/generateConfirmOrder", q -> {
            long me = q.meId();
            if (q.json == null || !q.json.has("orderItemList")) throw V.err(400, "缺少订单项");
            JsonArray items = q.json.getAsJsonArray("orderItemList");
            if (items.size() == 0) throw V.err(400, "缺少订单项");
            double total = 0;
            List<Row> list = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                Row it = new Row();
                for (String k : new String[]{"productCategory", "productId", "productAction", "productPrice", "productQuantity"}) {
                    if (o.has(k) && !o.get(k).isJsonNull()) it.put(k, o.get(k).getAsString());
                }
                if (it.d("productPrice") < 0 || it.i("productQuantity") < 0) throw V.err(400, "订单金额错误");
                int cat = it.i("productCategory");
                if (it.l("productId") != 0 && cat <= 3 && (cat == 0 ? q.store.t("advert") : q.store.t("entry"))
                        .get(it.l("productId")) == null) {
                    throw V.err(404, "商品不存在");
                }
                it.put("totalAmount", Math.round(it.d("productPrice") * Math.max(1, it.i("productQuantity")) * 100) / 100.0);
                total += it.d("totalAmount");
                if (it.i("productAction") == 2) { // a bounty carries a 10% service fee, as the order screen shows it
                    it.put("otherAmount", Math.round(it.d("totalAmount") * 10) / 100.0);
                    total += it.d("otherAmount");
                }
                list.add(it);
            }
            total = Math.round(total * 100) / 100.0;
            Row order = q.store.t("order").insert(new Row().with("memberId", me).with("items", list)
                    .with("totalAmount", total).with("payAmount", total).with("payType", q.i("payType"))
                    .with("category", q.i("category")).with("status", 0).with("createTime", Store.now())
                    .with("address", q.p("address")));
            order.put("orderSn", String.format("SN%d%06d", System.currentTimeMillis() / 1000, order.l("id")));
            return new Row().with("orderId", order.s("id")).with("payAmount", total);
        });
        r.put("order/pay", q -> {
            long me = q.meId();
            Row order = order(q, q.l("orderId"));
            if (order.i("status") != 0) throw V.err(400, "订单已支付");
            if (q.has("payType")) order.put("payType", q.i("payType"));
            if (q.has("tradeDesc")) order.put("tradeDesc", q.p("tradeDesc"));
            int payType = order.i("payType");
            if (payType == 0) {
                Row m = q.me();
                payPassword(q, m);
                if (m.d("balance") < order.d("payAmount")) throw V.err(400, "余额不足");
                m.put("balance", m.d("balance") - order.d("payAmount"));
                paid(q.store, order);
                return "支付成功";
            }
            if (payType == 1) {
                // The WeChat Pay parameters come back with fixed values ("stub" as appid,
                // partnerid and sign), whereas WeChat Pay only accepts parameters signed for a
                // registered app, so the app's payment call cannot complete with them; the order
                // turns paid only when ApiServer.billing().isPaid answers so in order/payStatus or
                // order/info.
                return ApiServer.GSON.toJson(new Row().with("appid", "stub").with("partnerid", "stub")
                        .with("prepayid", "prepay-" + order.s("orderSn")).with("package", "Sign=WXPay")
                        .with("noncestr", V.token().substring(0, 16))
                        .with("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).with("sign", "stub"));
            }
            // The Alipay order string carries fixed values and no sign field, whereas Alipay
            // requires a signed order string, so no payment can be taken on it; as with WeChat
            // Pay, paid() runs for it only through the billing check.
            return "app_id=stub&biz_content=" + order.s("orderSn") + "&total_amount=" + order.d("payAmount")
                    + "&member=" + me;
        });
        r.put("order/payStatus/*", q -> {
            Row order = order(q, q.var(0));
            if (order.i("status") == 0 && order.i("payType") != 0 && ApiServer.billing().isPaid(order)) {
                paid(q.store, order);
            }
            return order.i("status") == 0 ? "0" : "1";
        });
        r.put("order/info/*", q -> {
            Row order = order(q, q.var(0));
            if (order.i("status") == 0 && order.i("payType") != 0 && ApiServer.billing().isPaid(order)) {
                paid(q.store, order);
            }
            Row out = V.pick(order, "id:l orderSn memberId:l totalAmount:d payAmount:d payType:i category:i createTime "
                    + "status:i payTime");
            @SuppressWarnings("unchecked")
            List<Row> items = (List<Row>) order.get("items");
            out.put("orderItemList", V.pickAll(items, "productCategory:i productId productAction:i productPrice:d "
                    + "productQuantity:i totalAmount:d otherAmount:d"));
            return out;
        });
        // The authorization string has a fixed app_id and no sign field, whereas Alipay's account
        // authorization requires a signed string.
        r.put("order/alipay/auth-param", q -> "apiname=com.alipay.account.auth&app_id=stub&target_id=" + q.meId());

        // ---- profit-sharing adverts ----
        Handler saveAdvert = q -> {
            long me = q.meId();
            Row a = q.l("id") != 0 ? q.store.t("advert").get(q.l("id")) : null;
            if (a != null && a.l("memberId") != me) throw V.err(403, "没有权限");
            if (a == null) a = q.store.t("advert").insert(new Row().with("memberId", me).with("createTime", Store.now())
                    .with("watchCount", 0).with("delFlag", 0));
            a.putAll(q.take("title", "content", "pic", "groupId", "sourceType"));
            a.put("updateTime", Store.now());
            Row charge = q.store.t("advertCharge").one(c -> c.l("groupId") == q.l("groupId"));
            a.put("publishStatus", charge != null && charge.i("publishStatus") == 1 && charge.d("price") > 0 ? 0 : 1);
            // the new advert's id: the app opens the order for its bounty with it
            return q.l("id") != 0 ? "保存成功" : a.s("id");
        };
        r.put("profit/advert/add", saveAdvert);
        r.put("profit/advert/update", saveAdvert);
        r.put("profit/advert/info/*", q -> {
            long me = q.meId();
            Row a = advert(q, q.var(0));
            if (a.l("memberId") != me) a.put("watchCount", a.i("watchCount") + 1);
            Row out = V.pick(a, ADVERT + " content");
            Row rw = q.store.t("reward").get(a.l("rewardId"));
            if (rw != null) out.putAll(V.pick(rw, "rewardActualAmount:d rewardActualAmountStock:d rewardQuantity:i "
                    + "rewardQuantityStock:i"));
            out.put("publisherIcon", V.icon(q.store, a.l("memberId")));
            out.put("publisherName", V.nick(q.store, a.l("memberId")));
            return out;
        });
        r.put("profit/advert/list", q -> {
            long me = q.meId();
            long gid = q.l("groupId");
            return adverts(q, V.newestFirst(q.store.t("advert").find(a -> a.l("memberId") == me
                    && (gid == 0 || a.l("groupId") == gid))));
        });
        r.put("profit/advert/recommend", q -> {
            q.meId();
            long gid = q.l("groupId");
            return adverts(q, V.newestFirst(q.store.t("advert").find(a -> a.i("publishStatus") == 1
                    && (gid == 0 || a.l("groupId") == gid))));
        });
        r.put("profit/advert/list/reward", q -> {
            q.meId();
            long gid = q.l("groupId");
            List<Row> out = new ArrayList<>();
            for (Row rw : q.page(V.newestFirst(q.store.t("reward").find(x -> x.i("rewardQuantityStock") > 0
                    && (gid == 0 || x.l("groupId") == gid))))) {
                out.add(bountyNews(q.store, rw));
            }
            return out;
        });
        r.put("profit/advert/remove/*", q -> {
            Row a = advert(q, q.var(0));
            if (a.l("memberId") != q.meId()) throw V.err(403, "没有权限");
            q.store.t("advert").remove(a.l("id"));
            return "删除成功";
        });
        r.put("profit/advert/update/status/*", q -> {
            long me = q.meId();
            Row a = advert(q, q.var(0));
            Row g = q.store.t("group").get(a.l("groupId"));
            if (a.l("memberId") != me && (g == null || g.l("master") != me)) throw V.err(403, "没有权限");
            a.put("publishStatus", q.i("status"));
            a.put("note", q.p("note"));
            a.put("operator", me);
            a.put("updateTime", Store.now());
            return "操作成功";
        });
        r.put("profit/advert/forward", q -> {
            long me = q.meId();
            Row a = advert(q, q.l("advertId"));
            long gid = q.l("groupId");
            if (!ContactRoutes.isMember(q.store, gid, me)) throw V.err(403, "你不是群成员");
            Row charge = q.store.t("advertCharge").one(c -> c.l("groupId") == gid);
            if (charge != null && charge.i("publishStatus") == 1 && charge.d("price") > 0 && q.store.t("group").get(gid).l("master") != me) {
                throw V.err(904, "该群发布广告需要付费");
            }
            Row copy = a.copy();
            copy.remove("id");
            copy.with("groupId", gid).with("memberId", me).with("createTime", Store.now()).with("watchCount", 0)
                    .with("publishStatus", 1);
            q.store.t("advert").insert(copy);
            return "转发成功";
        });
        r.put("profit/advert/charge/info/*", q -> {
            q.meId();
            Row c = q.store.t("advertCharge").one(x -> x.l("groupId") == q.var(0));
            return new Row().with("publishStatus", c == null ? 0 : c.i("publishStatus"))
                    .with("price", c == null ? 0.0 : c.d("price")).with("unit", "元/天");
        });
        r.put("profit/advert/charge/set", q -> {
            Row g = ContactRoutes.group(q);
            if (g.l("master") != q.meId()) throw V.err(403, "只有群主可以设置");
            Row c = q.store.t("advertCharge").one(x -> x.l("groupId") == g.l("id"));
            if (c == null) c = q.store.t("advertCharge").insert(new Row().with("groupId", g.l("id")));
            c.put("publishStatus", q.i("publishStatus"));
            c.put("price", q.d("price"));
            return "设置成功";
        });

        // ---- bounties ----
        r.put("profit/reward/info/*", q -> {
            q.meId();
            return V.pick(reward(q, q.var(0)), REWARD);
        });
        r.put("profit/reward/list", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row rw : q.page(V.newestFirst(q.store.t("reward").find(x -> x.l("memberId") == me)))) out.add(bountyNews(q.store, rw));
            return out;
        });
        r.put("profit/advert/rewarded", q -> {
            long me = q.meId();
            Row rw = reward(q, q.l("rewardId"));
            if (q.store.t("rewardClaim").one(c -> c.l("rewardId") == rw.l("id") && c.l("memberId") == me) != null) return "1";
            return rw.i("rewardQuantityStock") <= 0 ? "-1" : "0";
        });
        r.put("profit/advert/reward", q -> {
            long me = q.meId();
            Row rw = reward(q, q.l("rewardId"));
            if (rw.l("memberId") == me) throw V.err(400, "不能领取自己的赏金");
            if (q.store.t("rewardClaim").one(c -> c.l("rewardId") == rw.l("id") && c.l("memberId") == me) != null) {
                throw V.err(400, "已领取");
            }
            synchronized (rw) {
                if (rw.i("rewardQuantityStock") <= 0) throw V.err(400, "赏金已领完");
                rw.put("rewardQuantityStock", rw.i("rewardQuantityStock") - 1);
                rw.put("rewardActualAmountStock", rw.d("rewardActualAmountStock") - rw.d("rewardUnitAmount"));
            }
            q.store.t("rewardClaim").insert(new Row().with("rewardId", rw.l("id")).with("memberId", me)
                    .with("groupId", q.l("groupId")).with("amount", rw.d("rewardUnitAmount")).with("createTime", Store.now()));
            Row m = q.me();
            m.put("balance", m.d("balance") + rw.d("rewardUnitAmount"));
            trade(q.store, me, 1, 7, rw.d("rewardUnitAmount"), 0, rw.l("orderId"), "广告赏金");
            return String.valueOf(rw.d("rewardUnitAmount"));
        });

        // ---- addresses ----
        r.put("member/address/add", q -> {
            long me = q.meId();
            boolean first = q.store.t("address").find(a -> a.l("memberId") == me).isEmpty();
            q.store.t("address").insert(q.take("name", "phone", "region", "detail").with("memberId", me)
                    .with("defaultOption", first ? 1 : 0).with("createTime", Store.now()));
            return "保存成功";
        });
        r.put("member/address/update", q -> {
            Row a = address(q, q.l("id"));
            a.putAll(q.take("name", "phone", "region", "detail"));
            return "保存成功";
        });
        r.put("member/address/list", q -> {
            long me = q.meId();
            return V.pickAll(V.newestFirst(q.store.t("address").find(a -> a.l("memberId") == me)),
                    "createTime defaultOption:i detail id:l name phone region");
        });
        r.put("member/address/remove/*", q -> {
            Row a = address(q, q.var(0));
            q.store.t("address").remove(a.l("id"));
            return "删除成功";
        });
        r.put("member/address/default/*", q -> {
            Row a = address(q, q.var(0));
            for (Row x : q.store.t("address").find(x -> x.l("memberId") == a.l("memberId"))) x.put("defaultOption", 0);
            a.put("defaultOption", 1);
            return "设置成功";
        });

        // ---- invitation activity ----
        r.put("member/invite-data", q -> {
            Row m = q.me();
            long me = m.l("id");
            List<Row> invitees = q.store.t("member").find(x -> x.l("inviter") == me);
            int friends = 0;
            for (Row i : invitees) if (V.isFriend(q.store, me, i.l("id"))) friends++;
            long gid = m.l("activityGroupId");
            int joined = 0;
            for (Row i : invitees) if (gid != 0 && ContactRoutes.isMember(q.store, gid, i.l("id"))) joined++;
            int count = q.store.activityInviteCount;
            // the steps open one after another (-1: not yet): invite, add them as friends, pull them into a group;
            // status 1 once all have joined, 2 when the prize address is set, 3 shipped, 4 received
            int status = m.i("activityStatus") > 0 ? m.i("activityStatus") : joined >= count ? 1 : 0;
            Row addr = q.store.t("address").get(m.l("activityAddressId"));
            Row out = new Row().with("activityCount", count).with("inviteCount", invitees.size())
                    .with("friendCount", invitees.size() >= count ? friends : -1).with("groupId", gid)
                    .with("groupMemberCount", invitees.size() >= count && friends >= count ? joined : -1)
                    .with("status", status)
                    .with("trackingCompany", m.s("trackingCompany")).with("trackingNumber", m.s("trackingNumber"));
            if (addr != null) out.putAll(V.pick(addr, "name phone region detail"));
            return out;
        });
        r.put("member/intive-reward", q -> {
            q.meId();
            return "邀请" + q.store.activityInviteCount + "位好友注册并加入群聊，即可领取奖品";
        });
        r.put("member/activity/setGroup", q -> {
            Row g = ContactRoutes.group(q);
            if (g.l("master") != q.meId()) throw V.err(403, "只能选择自己创建的群");
            q.me().put("activityGroupId", g.l("id"));
            return "设置成功";
        });
        r.put("member/activity/setAddress", q -> {
            Row a = address(q, q.l("addressId"));
            Row m = q.me();
            if (q.store.t("member").find(x -> x.l("inviter") == m.l("id")).size() < q.store.activityInviteCount) {
                throw V.err(400, "活动未完成");
            }
            if (m.i("activityStatus") > 2) throw V.err(400, "奖品已发货");
            m.put("activityAddressId", a.l("id"));
            m.put("activityStatus", 2);
            return "提交成功";
        });
        r.put("member/activity/receipt", q -> {
            Row m = q.me();
            if (m.i("activityStatus") != 3) throw V.err(400, "奖品未发货");
            m.put("activityStatus", 4);
            return "已确认收货";
        });
        r.put("member/inviter/apply-friends", q -> {
            long me = q.meId();
            int n = 0;
            for (Row i : q.store.t("member").find(x -> x.l("inviter") == me)) {
                long other = i.l("id");
                if (V.isFriend(q.store, me, other)) continue;
                q.store.t("friendApply").insert(new Row().with("memberId", me).with("friendId", other).with("source", 8)
                        .with("applyTime", Store.now()).with("answer", 0));
                ApiServer.push(other, 110, "friend_apply", me, null, other);
                n++;
            }
            return "已向" + n + "位好友发送申请";
        });
        r.put("member/inviter/pull-group", q -> {
            Row m = q.me();
            long gid = m.l("activityGroupId");
            if (gid == 0 || q.store.t("group").get(gid) == null) throw V.err(400, "请先选择活动群");
            for (Row i : q.store.t("member").find(x -> x.l("inviter") == m.l("id"))) {
                ContactRoutes.join(q.store, gid, i.l("id"), m.l("id"));
            }
            return "已拉入群聊";
        });
    }

    private static void payPassword(Req q, Row m) {
        if (m.s("payPassword") == null) throw V.err(400, "请先设置支付密码");
        if (!m.s("payPassword").equals(q.p("password"))) throw V.err(400, "支付密码错误");
    }

    static void trade(Store st, long member, int type, int detailType, double amount, int payType, long orderId, String desc) {
        st.t("trade").insert(new Row().with("memberId", member).with("type", type).with("detailType", detailType)
                .with("amount", amount).with("payType", payType).with("orderId", orderId == 0 ? null : String.valueOf(orderId))
                .with("tradeDesc", desc).with("tradeTime", Store.now()));
    }

    private static Row order(Req q, long id) {
        Row o = q.store.t("order").get(id);
        if (o == null || o.l("memberId") != q.meId()) throw V.err(404, "订单不存在");
        return o;
    }

    /** Marks an order paid and applies what was bought. */
    @SuppressWarnings("unchecked")
    static synchronized void paid(Store st, Row order) {
        if (order.i("status") != 0) return;
        order.put("status", 1);
        order.put("payTime", Store.now());
        long me = order.l("memberId");
        Row m = st.member(me);
        int category = order.i("category");
        String desc = order.s("tradeDesc");
        if (category == 8) {
            m.put("balance", m.d("balance") + order.d("payAmount"));
            trade(st, me, 1, 9, order.d("payAmount"), order.i("payType"), order.l("id"), desc == null ? "充值钱包" : desc);
            return;
        }
        for (Row it : (List<Row>) order.get("items")) {
            int action = it.i("productAction");
            double amount = it.d("productPrice") * Math.max(1, it.i("productQuantity"));
            long target = it.l("productId");
            if (action == 2) {
                Row rw = st.t("reward").insert(new Row().with("memberId", me).with("orderId", order.l("id"))
                        .with("category", category).with("productId", target).with("rewardUnitAmount", it.d("productPrice"))
                        .with("rewardQuantity", it.i("productQuantity")).with("rewardQuantityStock", it.i("productQuantity"))
                        .with("rewardActualAmount", amount).with("rewardActualAmountStock", amount)
                        .with("address", order.s("address")).with("createTime", Store.now()));
                Row on = category == 0 ? st.t("advert").get(target) : st.t("entry").get(target);
                if (on != null) {
                    on.put("rewardId", rw.l("id"));
                    rw.put("title", on.s("title"));
                    rw.put("pic", on.s(category == 0 ? "pic" : category == 1 ? "picUrls" : category == 3 ? "picUrl" : "pic"));
                    rw.put("groupId", on.l("groupId"));
                }
                trade(st, me, 2, 4, amount + it.d("otherAmount"), order.i("payType"), order.l("id"), "广告悬赏");
                continue;
            }
            trade(st, me, 2, 1, amount, order.i("payType"), order.l("id"), desc == null ? "服务费" : desc);
            if (category == 0) {
                Row a = st.t("advert").get(target);
                if (a != null) {
                    a.put("publishStatus", 1);
                    a.put("orderId", order.l("id"));
                    Row g = st.t("group").get(a.l("groupId"));
                    if (g != null && g.l("master") != me) {
                        Row master = st.member(g.l("master"));
                        master.put("balance", master.d("balance") + amount);
                        trade(st, master.l("id"), 1, 2, amount, 0, order.l("id"), "广告分润");
                    }
                }
            } else if (category == 4) {
                Row p = DatingRoutes.profile(st, me);
                if (p != null) {
                    p.put("level", Math.max(1, Math.min(2, action)));
                    p.put("levelExpireDate", java.time.LocalDate.now().plusDays(30L * Math.max(1, it.i("productQuantity"))).toString());
                }
            } else {
                Row e = st.t("entry").get(target);
                if (e == null) continue;
                if (action == 1) {
                    e.put("publishStatus", 1);
                    e.put("publishTime", Store.now());
                } else if (action == 3) {
                    e.put("recommend", 1);
                } else if (action == 4) {
                    e.put("publishTime", Store.now());
                }
            }
        }
    }

    private static Row advert(Req q, long id) {
        Row a = q.store.t("advert").get(id);
        if (a == null) throw V.notFound();
        return a;
    }

    private static List<Row> adverts(Req q, List<Row> rows) {
        List<Row> out = new ArrayList<>();
        for (Row a : q.page(rows)) {
            Row b = V.pick(a, ADVERT);
            Row rw = q.store.t("reward").get(a.l("rewardId"));
            b.put("rewardStatus", rw == null || rw.i("rewardQuantityStock") > 0 ? 0 : 1); // 0: still to claim, 1: all claimed
            out.add(b);
        }
        return out;
    }

    private static Row address(Req q, long id) {
        Row a = q.store.t("address").get(id);
        if (a == null || a.l("memberId") != q.meId()) throw V.err(404, "地址不存在");
        return a;
    }

    private static Row reward(Req q, long id) {
        Row rw = q.store.t("reward").get(id);
        if (rw == null) throw V.err(404, "赏金不存在");
        return rw;
    }

    private static Row bountyNews(Store st, Row rw) {
        Row b = V.pick(rw, "category:i createTime memberId:l pic productId:l title");
        b.put("id", rw.l("productId"));
        b.put("rewardId", rw.l("id"));
        b.put("publishStatus", 1);
        b.put("rewardStatus", rw.i("rewardQuantityStock") > 0 ? 0 : 1);
        b.put("outOfputDistance", 0);
        return b;
    }
}
