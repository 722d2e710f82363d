// Stand-in backend, account area: SMS codes (the stand-in SMS gateway prints them to the log),
// phone and WeChat login, logout, feedback, app version (and its download), partner applications.
// Also stands in for WeChat's sign-in service (sns/oauth2/access_token, sns/userinfo; answered
// unwrapped, as WeChat does): each authorization code maps to a WeChat identity kept here.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountRoutes {
    private final StandInServer s;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Partner (agent) applications: name, mobile, area. */
    public final List<Map<String, Object>> agentConsults = new ArrayList<>();
    /** The newest published version of the app: its version code, notes and download address. */
    public Map<String, Object> version = StandInServer.map("newversion", "1", "content", "", "downloadurl", "");
    /** The published APK, served at download/aggregation.apk. */
    public byte[] apk = "stand-in apk".getBytes();
    /** WeChat identities by authorization code, and by the access tokens handed out for them. */
    public final Map<String, Map<String, Object>> wechatByCode = new HashMap<>();
    private final Map<String, Map<String, Object>> wechatByToken = new HashMap<>();
    /** The WeChat profiles sent to user/wechatlogin, by wechat_id (unionid, else openid). */
    public final Map<String, Map<String, String>> wechatSignIns = new HashMap<>();

    public AccountRoutes(StandInServer server) {
        s = server;
        s.route("sms/send", this::smsSend);
        s.route("user/mobilelogin", this::mobileLogin);
        s.route("user/wechatlogin", this::wechatLogin);
        s.route("user/logout", this::logout);
        s.route("user/feedback", this::feedback);
        s.route("common/version", r -> version);
        s.route("download/aggregation.apk", r -> apk);
        s.route("index/agentConsult", this::agentConsult);
        s.route("sns/oauth2/access_token", this::wechatToken);
        s.route("sns/userinfo", this::wechatUserInfo);
    }

    private static String mobile(StandInServer.Req r) throws StandInServer.Fail {
        String mobile = r.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Fail("手机号格式不正确");
        }
        return mobile;
    }

    private Object smsSend(StandInServer.Req r) throws StandInServer.Fail {
        String mobile = mobile(r);
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        StandInServer.log("SMS to " + mobile + " (" + r.opt("event", "") + "): code " + code);
        return s.userByMobile(mobile) != null ? "yes" : "no";
    }

    private Object mobileLogin(StandInServer.Req r) throws StandInServer.Fail {
        String mobile = r.need("mobile");
        String captcha = r.need("captcha");
        if (!captcha.equals(smsCodes.get(mobile))) {
            throw new StandInServer.Fail("验证码不正确");
        }
        smsCodes.remove(mobile);
        String wechatId = r.opt("wechat_id", "");
        StandInServer.User u = s.userByMobile(mobile);
        if (u == null) {
            u = s.newUser(mobile);
            StandInServer.User referrer = s.userByInviteCode(r.opt("invitation", ""));
            if (referrer != null) {
                u.referrerId = referrer.id;
            }
            Map<String, String> wx = wechatSignIns.get(wechatId);
            if (wx != null) {
                u.nickname = wx.get("nickname");
                u.avatar = wx.get("headimgurl");
            }
        }
        if (!wechatId.isEmpty()) {
            u.wechatId = wechatId;
        }
        return login(u);
    }

    /** A new session token for the user (the old one stops working). */
    private Map<String, Object> login(StandInServer.User u) {
        if (u.token != null) {
            s.byToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        s.byToken.put(u.token, u);
        return StandInServer.map("user_id", u.id, "token", u.token, "mobile", u.mobile, "wechat_id", u.wechatId);
    }

    /** A WeChat user known by wechat_id is logged in; another gets only its wechat_id, to bind a phone with. */
    private Object wechatLogin(StandInServer.Req r) throws StandInServer.Fail {
        String wechatId = r.opt("unionid", r.need("openid"));
        Map<String, String> wx = new HashMap<>();
        for (String k : new String[]{"openid", "unionid", "nickname", "sex", "headimgurl"}) {
            wx.put(k, r.opt(k, ""));
        }
        wechatSignIns.put(wechatId, wx);
        for (StandInServer.User u : s.users.values()) {
            if (wechatId.equals(u.wechatId)) {
                return login(u);
            }
        }
        return StandInServer.map("user_id", "", "token", "", "wechat_id", wechatId);
    }

    private Object logout(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        s.byToken.remove(u.token);
        u.token = null;
        return null;
    }

    private Object feedback(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        feedback.add(StandInServer.map("user_id", u.id, "type", r.opt("type", "1"),
                "information", r.opt("information", ""), "opinion", r.need("opinion")));
        return null;
    }

    private Object agentConsult(StandInServer.Req r) throws StandInServer.Fail {
        agentConsults.add(StandInServer.map("name", r.need("name"), "mobile", mobile(r), "area", r.need("area")));
        return null;
    }

    /** The WeChat identity an authorization code stands for (a new code: a new WeChat user). */
    public Map<String, Object> wechatUser(String code) {
        Map<String, Object> w = wechatByCode.get(code);
        if (w == null) {
            int n = wechatByCode.size() + 1;
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            w = StandInServer.map("openid", "o" + id, "nickname", "微信用户" + n, "sex", n % 2 + 1,
                    "headimgurl", "https://wx.example/head/" + n + ".png", "unionid", "u" + id);
            wechatByCode.put(code, w);
        }
        return w;
    }

    private Object wechatToken(StandInServer.Req r) throws StandInServer.Fail {
        r.need("appid");
        r.need("secret");
        Map<String, Object> w = wechatUser(r.need("code"));
        String token = UUID.randomUUID().toString().replace("-", "");
        wechatByToken.put(token, w);
        return StandInServer.map("access_token", token, "expires_in", 7200, "openid", w.get("openid"),
                "scope", "snsapi_userinfo", "unionid", w.get("unionid"));
    }

    private Object wechatUserInfo(StandInServer.Req r) throws StandInServer.Fail {
        Map<String, Object> w = wechatByToken.get(r.need("access_token"));
        if (w == null || !w.get("openid").equals(r.need("openid"))) {
            throw new StandInServer.Fail("invalid access_token");
        }
        return w;
    }
}
