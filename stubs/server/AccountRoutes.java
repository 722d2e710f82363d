// Stand-in backend, account area: SMS codes (the stand-in SMS gateway prints them to the log),
// phone login, feedback.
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
    /** The newest published version of the app: its version code, notes and download address. */
    public Map<String, Object> version = StandInServer.map("newversion", "1", "content", "", "downloadurl", "");

    public AccountRoutes(StandInServer server) {
        s = server;
        s.route("sms/send", this::smsSend);
        s.route("user/mobilelogin", this::mobileLogin);
        s.route("user/feedback", this::feedback);
        s.route("common/version", r -> version);
    }

    private Object smsSend(StandInServer.Req r) throws StandInServer.Fail {
        String mobile = r.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Fail("手机号格式不正确");
        }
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
        StandInServer.User u = s.userByMobile(mobile);
        if (u == null) {
            u = s.newUser(mobile);
            StandInServer.User referrer = s.userByInviteCode(r.opt("invitation", ""));
            if (referrer != null) {
                u.referrerId = referrer.id;
            }
        }
        String wechatId = r.opt("wechat_id", "");
        if (!wechatId.isEmpty()) {
            u.wechatId = wechatId;
        }
        if (u.token != null) {
            s.byToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        s.byToken.put(u.token, u);
        return StandInServer.map("user_id", u.id, "token", u.token, "mobile", u.mobile);
    }

    private Object feedback(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        feedback.add(StandInServer.map("user_id", u.id, "type", r.opt("type", "1"),
                "information", r.opt("information", ""), "opinion", r.need("opinion")));
        return null;
    }
}
