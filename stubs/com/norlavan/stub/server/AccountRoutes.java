// Stand-in for the app's HTTP API server: accounts and sign-in (sso/*), the member's own data
// (member/*), certification, version and constants, file uploads and feedback.
package com.norlavan.stub.server;

import com.norlavan.stub.server.ApiServer.Handler;
import com.norlavan.stub.server.Store.Row;
import com.norlavan.stub.server.Store.Session;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    /** Public half of the key pair whose private half is the app asset self_rsa.key (RSAUtils signs with it). */
    static final String LOGIN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAolz5kdfeK7KBw79GsPQrA+C+EoIN9kY6bw02iuusJKYALjKqjLFLQh0VdieMtGXmOSBea6688JV/9lMxCcgSMa1WYx6jrGyjsDOWwUt+YLlwoEuMzFOnV/wQ54NxtT75UllRGANrGQYPodW68ov5FxQkCUYk9AftXWKmB274smqgwlK252rq6TbVU5u4rzQlKpLu0NGYCb4yGJrLytYeewQuqHE28EUFCrT5zowXCF7U1Ubb6sC9kCBwzuC8LST6jnoNwgn7iemx9K4CsOUIA0ITX557gY5XreTS7SnyYVMmz8fjdFjdChziWsTTY/2XHFotJU3nojja2ad3s/HwswIDAQAB";

    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    private AccountRoutes() {
    }

    static void register(Map<String, Handler> r) {
        r.put("sso/time", q -> System.currentTimeMillis());
        r.put("sso/getAuthCodeSalt", q -> {
            String salt = Long.toHexString(V.RANDOM.nextLong() & Long.MAX_VALUE);
            q.store.salts.put(q.req("phone"), salt);
            return salt;
        });
        r.put("sso/getAuthCode", q -> {
            String phone = q.req("phone");
            String salt = q.store.salts.remove(phone);
            if (salt == null || !verify(phone + salt, q.req("signValue"))) throw V.err(403, "签名校验失败");
            q.store.smsCodes.put(phone, V.code6());
            return "验证码已发送";
        });
        r.put("sso/verifyAuthCode", q -> {
            String phone = q.req("phone");
            checkCode(q.store, phone, q.req("authCode"), false);
            if (q.i("type") == 2 && q.store.memberByPhone(phone) != null) throw V.err(409, "该手机号已注册");
            return "验证成功";
        });
        r.put("sso/register", AccountRoutes::registerMember);
        r.put("sso/login", AccountRoutes::login);
        r.put("sso/refreshToken", q -> {
            String refresh = q.bearer();
            Session old = null;
            for (Session s : q.store.sessions.values()) if (s.refreshToken.equals(refresh)) old = s;
            if (old == null || old.memberId != q.l("memberId") || q.store.member(old.memberId) == null) {
                throw V.err(402, "登录已失效，请重新登录");
            }
            q.store.sessions.remove(old.token);
            return session(q.store, q.store.member(old.memberId), q.p("deviceId", old.deviceId));
        });
        r.put("sso/logout", q -> {
            Session s = q.session();
            if (s != null) q.store.sessions.remove(s.token);
            return "退出成功";
        });
        r.put("sso/updatePassword", q -> {
            String phone = q.req("phone");
            Row m = q.store.memberByPhone(phone);
            if (m == null) throw V.err(404, "该手机号未注册");
            checkCode(q.store, phone, q.req("authCode"), true);
            m.put("password", q.req("password"));
            return "密码修改成功";
        });

        r.put("member/phone-code", q -> {
            // As with sso/getAuthCode, no message reaches the member's phone here. The code is
            // only stored under that phone for checkCode.
            q.store.smsCodes.put(q.me().s("phone"), V.code6());
            return "验证码已发送";
        });
        r.put("member/updatePassword", q -> {
            Row m = q.me();
            checkCode(q.store, m.s("phone"), q.req("authCode"), true);
            m.put("password", q.req("password"));
            return "密码修改成功";
        });
        r.put("member/getCurrentMember", q -> {
            Row m = q.me();
            Row out = V.pick(m, V.MEMBER + " id:l");
            // -1: no inviter yet (the app then offers to set one), else the inviter's member id.
            out.put("inviter", m.l("inviter") == 0 ? -1 : m.l("inviter"));
            return out;
        });
        r.put("member/updateUmsMember", q -> {
            Row m = q.me();
            for (String k : new String[]{"nickname", "job", "personalizedSignature", "city", "cityCode", "gender",
                    "birthday", "icon"}) {
                if (q.has(k)) m.put(k, q.p(k));
            }
            return "修改成功";
        });
        r.put("member/getByMemberId", q -> V.user(q.store, q.meId(), q.l("memberId")));
        r.put("member/query", q -> {
            long me = q.meId();
            String info = q.req("info");
            Row m = q.store.t("member").one(x -> info.equals(x.s("phone")) || info.equalsIgnoreCase(x.s("denglinId"))
                    || info.equals(x.s("id")));
            if (m == null) throw V.err(404, "用户不存在");
            return V.pick(m, "city icon id:l nickname phone denglinId");
        });
        r.put("member/setInviter", q -> setInviter(q, q.store.member(q.l("inviter"))));
        r.put("member/setInviterByDenglinId", q -> {
            String d = q.req("denglinId");
            return setInviter(q, q.store.t("member").one(x -> d.equalsIgnoreCase(x.s("denglinId"))));
        });
        r.put("member/inviter/pop", q -> {
            Row me = q.me();
            long id = me.l("inviter") != 0 ? me.l("inviter") : q.l("memberId");
            Row inv = V.member(q.store, id);
            Row out = V.pick(inv, "denglinId icon id:l nickname personalizedSignature phone");
            out.put("friend", V.isFriend(q.store, me.l("id"), id) ? 1 : 0);
            return out;
        });
        r.put("member/listInvitee", q -> {
            long me = q.meId();
            List<Row> out = new ArrayList<>();
            for (Row m : q.page(q.store.t("member").find(x -> x.l("inviter") == me))) {
                Row b = V.pick(m, "denglinId icon id:l nickname");
                b.put("friend", V.isFriend(q.store, me, m.l("id")) ? 1 : 0);
                out.add(b);
            }
            return out;
        });
        r.put("member/msg/list", q -> {
            long me = q.meId();
            int type = q.i("type");
            List<Row> rows = V.newestFirst(q.store.t("memberMsg").find(x -> x.l("memberId") == me
                    && (type == 0 || x.i("type") == type)));
            List<Row> out = new ArrayList<>();
            for (Row m : q.page(rows)) {
                Row b = V.pick(m, "content createTime id:l senderId:l type:i entryId:l");
                b.put("senderIcon", V.icon(q.store, m.l("senderId")));
                b.put("senderName", V.nick(q.store, m.l("senderId")));
                out.add(b);
            }
            return out;
        });
        r.put("member/msg/remove/*", q -> {
            long me = q.meId();
            q.store.t("memberMsg").removeIf(x -> x.l("id") == q.var(0) && x.l("memberId") == me);
            return "删除成功";
        });

        r.put("authentication/personal", q -> {
            long me = q.meId();
            Row c = q.store.t("personalAuth").one(x -> x.l("memberId") == me);
            if (c == null) throw V.err(404, "未认证");
            return V.pick(c, "id:l memberId:l name phone cardNumber cardFrontPic cardBackPic cardHoldPic "
                    + "cardValidityDateBegin cardValidityDateEnd result:i livingAuth:i createTime approveNote expired:i");
        });
        Handler personal = q -> {
            long me = q.meId();
            Row c = q.store.t("personalAuth").one(x -> x.l("memberId") == me);
            if (c == null) c = q.store.t("personalAuth").insert(new Row().with("memberId", me).with("createTime", Store.now()));
            c.putAll(q.take("cardFrontPic", "cardBackPic", "cardHoldPic", "name", "phone", "cardNumber",
                    "cardValidityDateBegin", "cardValidityDateEnd"));
            c.put("result", 0);
            c.put("approveNote", "审核中");
            return "提交成功";
        };
        r.put("authentication/personal/add", personal);
        r.put("authentication/personal/update", personal);
        r.put("authentication/org/get", q -> {
            q.meId();
            long entity = q.l("entityId");
            Row c = q.store.t("orgAuth").one(x -> x.l("orgId") == entity);
            if (c == null) throw V.err(404, "未认证");
            return V.pick(c, "approveNote certificatePic contactName contactPhone createBy:l createTime delFlag:i id:l "
                    + "orgAddress orgCity orgCode orgId:l orgName orgNote orgPhone orgPics orgType result:i status:i "
                    + "updateTime year:i");
        });
        Handler org = q -> {
            long me = q.meId();
            long entity = q.l("entityId");
            Row c = q.store.t("orgAuth").one(x -> x.l("orgId") == entity);
            if (c == null) c = q.store.t("orgAuth").insert(new Row().with("orgId", entity).with("createBy", me)
                    .with("createTime", Store.now()));
            c.putAll(q.take("orgName", "orgType", "orgCode", "contactPhone", "contactName", "orgPhone", "orgCity",
                    "orgAddress", "orgNote", "certificatePic", "orgPics", "status", "licensePic", "companyPics"));
            c.put("result", 0);
            c.put("updateTime", Store.now());
            Row e = q.store.t("entity").get(entity);
            if (e != null && q.has("orgName")) e.put("orgName", q.p("orgName"));
            return "提交成功";
        };
        r.put("authentication/org/add", org);
        r.put("authentication/org/update", org);

        r.put("version/lastest", q -> {
            Store st = q.store;
            Store.StoredFile apk = st.versionPackage == null ? null : st.files.get(st.versionPackage);
            return new Row().with("version", st.versionCode).with("versionName", st.versionName)
                    .with("versionNote", st.versionNote).with("forcedUpdate", st.forcedUpdate)
                    .with("url", apk == null ? "" : ApiServer.filesUrl() + st.versionPackage)
                    .with("size", apk == null ? "" : apk.bytes.length < 1 << 20
                            ? String.format("%.1fKB", apk.bytes.length / 1024.0) : String.format("%.1fMB", apk.bytes.length / 1048576.0))
                    .with("os", q.p("os"));
        });
        r.put("sys/constants", q -> new Row().with("groupMemberCount4Advert", q.store.groupMemberCount4Advert)
                .with("minWithdrawAmount", q.store.minWithdrawAmount).with("withdrawalRate", q.store.withdrawalRate));
        r.put("advice/add", q -> {
            long me = q.meId();
            q.store.t("advice").insert(q.take("type", "content", "contactPhone").with("memberId", me)
                    .with("createTime", Store.now()));
            return "感谢您的反馈";
        });
        r.put("file/upload", q -> upload(q, q.req("module")));
        r.put("file/uploadFaultLog", q -> upload(q, "log"));
    }

    static boolean verify(String text, String hex) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(LOGIN_PUBLIC_KEY)));
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(key);
            s.update(text.getBytes(StandardCharsets.UTF_8));
            return s.verify(HexFormat.of().parseHex(hex.trim()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Checks the code sent to the phone; consume = it is used up. */
    static void checkCode(Store st, String phone, String code, boolean consume) {
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code == null ? null : code.trim())) throw V.err(400, "验证码错误");
        if (consume) st.smsCodes.remove(phone);
    }

    private static Object registerMember(Req q) {
        String phone = q.req("phone");
        if (!phone.matches("1\\d{10}")) throw V.err(400, "手机号格式错误");
        if (q.store.memberByPhone(phone) != null) throw V.err(409, "该手机号已注册");
        checkCode(q.store, phone, q.req("authCode"), true);
        Row m = q.store.t("member").insert(new Row().with("phone", phone).with("password", q.req("password"))
                .with("nickname", q.p("nickname", "用户" + phone.substring(7))).with("gender", 0)
                .with("createTime", Store.now()).with("balance", 0.0));
        m.put("denglinId", "dl" + m.l("id"));
        m.put("username", m.s("nickname"));
        Row inviter = null;
        String inv = q.p("inviter");
        if (inv != null && !inv.trim().isEmpty()) {
            inviter = q.store.t("member").one(x -> inv.trim().equals(x.s("id")) || inv.trim().equalsIgnoreCase(x.s("denglinId")));
        }
        if (inviter != null) m.put("inviter", inviter.l("id"));
        return "注册成功";
    }

    private static Object login(Req q) {
        String phone = q.req("phone");
        Row m = q.store.memberByPhone(phone);
        if (m == null) throw V.err(404, "该手机号未注册");
        String secret = q.req("password");
        if ("sms".equals(q.p("loginType"))) {
            checkCode(q.store, phone, secret, true);
        } else if (!secret.equals(m.s("password"))) {
            throw V.err(401, "账号或密码错误");
        }
        String device = q.p("deviceId", "");
        // One device at a time: an older session on another device is ended and that device told so.
        boolean kicked = q.store.sessions.values().removeIf(s -> s.memberId == m.l("id") && !s.deviceId.equals(device));
        if (kicked) ApiServer.push(m.l("id"), 402, "kicked", null, null, m.l("id"));
        return session(q.store, m, device);
    }

    static Row session(Store st, Row m, String deviceId) {
        long expire = System.currentTimeMillis() + TOKEN_LIFE;
        Session s = new Session(m.l("id"), V.token(), V.token(), deviceId == null ? "" : deviceId, expire);
        st.sessions.put(s.token, s);
        return new Row().with("memberId", s.memberId).with("expireTime", expire).with("nickName", m.s("nickname"))
                .with("tokenHead", "Bearer").with("token", s.token).with("refreshToken", s.refreshToken);
    }

    private static Object setInviter(Req q, Row inviter) {
        Row me = q.me();
        if (inviter == null) throw V.err(404, "邀请人不存在");
        if (inviter.l("id") == me.l("id")) throw V.err(400, "不能邀请自己");
        if (me.l("inviter") != 0) throw V.err(409, "已设置邀请人");
        me.put("inviter", inviter.l("id"));
        return "设置成功";
    }

    private static Object upload(Req q, String module) {
        if (!"log".equals(module)) q.meId(); // fault logs may come from a signed-out app
        if (q.files.isEmpty()) throw V.err(400, "没有文件");
        List<String> urls = new ArrayList<>();
        for (Req.Part p : q.files) {
            String name = (p.fileName == null ? "file" : p.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
            String key = module + "/" + q.store.nextMsgId() + "_" + name;
            q.store.files.put(key, new Store.StoredFile(module, p.fileName, p.contentType, p.bytes));
            urls.add(ApiServer.filesUrl() + key);
        }
        return urls;
    }
}
