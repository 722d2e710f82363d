// Stand-in backend, me tab: profile, nickname, avatar upload, bank cards, withdraw, transfer,
// the user's fuel-card and phone-bill order lists.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeRoutes {
    private final StandInServer s;
    /** Fee rate of a withdrawal, as the withdraw screen shows it. */
    public String serviceFee = "0.006";
    /** Bound cards: id, user_id, bank_name, card_no, name, mobile, identity. */
    public final List<Map<String, Object>> banks = new ArrayList<>();
    /** Withdrawals: user_id, bank_id, amount, fee, arrival. */
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    /** Uploaded files by their URL; each is served at it. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private static final String[][] BINS = {{"622202", "中国工商银行"}, {"621700", "中国建设银行"},
            {"622848", "中国农业银行"}, {"621661", "中国银行"}, {"622588", "招商银行"}};
    private int nextBankId = 1;

    public MeRoutes(StandInServer server) {
        s = server;
        s.route("user/index", r -> {
            StandInServer.User u = r.user();
            return StandInServer.map("group_id", u.level, "nickname", u.nickname, "avatar", u.avatar, "invite_code", u.inviteCode);
        });
        s.route("user/profileNickName", r -> {
            r.user().nickname = r.need("nickname");
            return null;
        });
        s.route("common/upload", this::upload);
        s.route("user/bank", this::bank);
        s.route("user/addbank", this::addBank);
        s.route("user/delbank", r -> {
            banks.remove(card(r.user(), r.need("id")));
            return null;
        });
        s.route("user/withdrawal", this::withdrawal);
        s.route("user/payee", r -> StandInServer.map("name", payee(r.need("mobile")).nickname));
        s.route("user/transfer", this::transfer);
        s.route("user/orderList", this::orderList);
    }

    private Object upload(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        String field = r.files.containsKey("file") ? "file" : "file_upload";
        byte[] bytes = r.files.get(field);
        if (bytes == null) {
            throw new StandInServer.Fail("请选择上传的文件");
        }
        String name = r.fileNames.get(field);
        String path = "uploads/" + UUID.randomUUID().toString().replace("-", "")
                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        s.route(path, q -> bytes);
        String url = s.url() + "/" + path;
        uploads.put(url, bytes);
        if ("avatar".equals(r.opt("type", ""))) {
            u.avatar = url;
        }
        return StandInServer.map("url", url);
    }

    private Object bank(StandInServer.Req r) throws StandInServer.Fail {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> b : banks) {
            if (b.get("user_id").equals(r.user().id)) {
                mine.add(StandInServer.map("id", b.get("id") + "", "bank_name", b.get("bank_name"), "card_no", b.get("card_no")));
            }
        }
        return StandInServer.map("service_fee", serviceFee, "bank_total", mine.size() + "",
                "bank", StandInServer.page(mine, r.page()));
    }

    private Object addBank(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        String cardNo = r.need("card_no");
        if (!cardNo.matches("\\d{16,19}")) {
            throw new StandInServer.Fail("银行卡号不正确");
        }
        for (Map<String, Object> b : banks) {
            if (b.get("user_id").equals(u.id) && b.get("card_no").equals(cardNo)) {
                throw new StandInServer.Fail("该银行卡已绑定");
            }
        }
        String bankName = "银行卡";
        for (String[] bin : BINS) {
            bankName = cardNo.startsWith(bin[0]) ? bin[1] : bankName;
        }
        banks.add(StandInServer.map("id", nextBankId++, "user_id", u.id, "bank_name", bankName, "card_no", cardNo,
                "name", r.need("name"), "mobile", r.need("mobile"), "identity", r.need("identity")));
        return null;
    }

    private Map<String, Object> card(StandInServer.User u, String id) throws StandInServer.Fail {
        for (Map<String, Object> b : banks) {
            if (b.get("user_id").equals(u.id) && id.equals(b.get("id") + "")) {
                return b;
            }
        }
        throw new StandInServer.Fail("银行卡不存在");
    }

    private Object withdrawal(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        Map<String, Object> b = card(u, r.need("bank_id"));
        double amount = amount(r.need("amount"), u);
        double fee = Math.round(amount * Double.parseDouble(serviceFee) * 100) / 100.0;
        u.money = Math.round((u.money - amount) * 100) / 100.0;
        withdrawals.add(StandInServer.map("user_id", u.id, "bank_id", b.get("id"), "amount", amount,
                "fee", fee, "arrival", amount - fee));
        return null;
    }

    private StandInServer.User payee(String mobile) throws StandInServer.Fail {
        StandInServer.User p = s.userByMobile(mobile);
        if (p == null) {
            throw new StandInServer.Fail("该用户不存在");
        }
        return p;
    }

    private Object transfer(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        StandInServer.User p = payee(r.need("mobile"));
        if (p == u) {
            throw new StandInServer.Fail("不能转账给自己");
        }
        double amount = amount(r.need("money"), u);
        u.money = Math.round((u.money - amount) * 100) / 100.0;
        p.money = Math.round((p.money + amount) * 100) / 100.0;
        return null;
    }

    /** A positive amount with at most two decimals, not above the user's balance. */
    private static double amount(String text, StandInServer.User u) throws StandInServer.Fail {
        if (!text.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(text) <= 0) {
            throw new StandInServer.Fail("金额不正确");
        }
        if (Double.parseDouble(text) > u.money) {
            throw new StandInServer.Fail("余额不足");
        }
        return Double.parseDouble(text);
    }

    /** The user's orders of one type (any letter case), "all", "1" unpaid or "3" paid, newest first. */
    private Object orderList(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        String type = r.need("type");
        String status = r.opt("status", "all");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            StandInServer.Order o = s.orders.get(i);
            if (o.user_id == u.id && o.order_type.equalsIgnoreCase(type)
                    && (status.equals("all") || status.equals(o.status == 0 ? "1" : "3"))) {
                rows.add(StandInServer.map("id", i + 1, "order_no", o.order_no,
                        "order_name", type.equalsIgnoreCase("Maker") ? o.fields.get("order_name")
                                : (type.equalsIgnoreCase("FuelCard") ? "加油卡充值" : "话费充值") + money(o.amount) + "元",
                        "mobile", o.fields.get("mobile"), "total_fee", money(o.amount), "pay_amount", money(o.pay_amount),
                        "pay_status", o.status == 0 ? "NOTPAY" : "SUCCESS", "create_time", o.createtime));
            }
        }
        return StandInServer.page(rows, r.page());
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
