// Stand-in backend, maker centre, performance, subordinates, albums, red envelopes.
// A maker earns RATE of the pay_amount of every paid order (status != 0) of a subordinate
// (a user whose referrerId is the maker's id).
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer.Fail;
import server.StandInServer.Order;
import server.StandInServer.Req;
import server.StandInServer.User;

public class MakerRoutes {
    public static final double RATE = 0.1;
    static final Map<String, String> ORDER_NAMES = new HashMap<>();

    static {
        ORDER_NAMES.put("prepaidrefill", "话费充值");
        ORDER_NAMES.put("fuelcard", "油卡充值");
        ORDER_NAMES.put("maker", "创客礼包");
    }

    private final StandInServer s;
    /** Album posts by type ("Marketing", "Moments"): title, content, create_time, image names. */
    public final Map<String, List<Map<String, Object>>> albums = new HashMap<>();
    /** Red-envelope packs: coupon_name, desc, pack_num, surplus (id picks the share link and image). */
    public final List<Map<String, Object>> packs = new ArrayList<>();

    public MakerRoutes(StandInServer server) {
        s = server;
        long now = System.currentTimeMillis() / 1000;
        String[][] texts = {{"Marketing", "社区营销文案", "邀请好友加入创客，话费油卡充值享折扣，每一单都有佣金。"},
                {"Moments", "朋友圈素材", "今日特惠：油卡充值立减，快来扫码领取红包！"}};
        for (String[] t : texts) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                List<String> images = new ArrayList<>();
                for (int k = 0; k <= i % 3; k++) {
                    images.add(t[0] + i + "_" + k);
                }
                list.add(StandInServer.map("title", t[1] + " " + i, "content", t[2], "create_time", (int) (now - i * 3600), "images", images));
            }
            albums.put(t[0], list);
        }
        for (int i = 1; i <= 12; i++) {
            packs.add(StandInServer.map("id", i, "coupon_name", (i * 5) + "元话费红包", "desc", "领取红包，充值立减" + (i * 5) + "元",
                    "pack_num", (i * 5) + "", "surplus", (i == 3 ? 0 : 100 - i) + ""));
        }
        s.route("maker/getmakerInfo", this::makerInfo);
        s.route("maker/achievement", this::achievement);
        s.route("maker/getMyMaker", r -> subordinates(r, true));
        s.route("maker/getMySubordinates", r -> subordinates(r, false));
        s.route("maker/getMyReferrer", this::referrer);
        s.route("maker/getCoupon", this::coupons);
        s.route("maker/querySubordinatesOrder", this::subordinatesOrders);
        s.route("album/index", this::albumIndex);
        s.route("album/image", r -> picture(r.need("name")));
    }

    /** The URL of an image on this server. */
    public String image(String name) {
        return s.url() + "/v1/album/image?name=" + name;
    }

    /**
     * A 16x16 PNG of one solid colour, its own for each name: every album, banner, cover and logo image.
     * The hash code is mixed by the golden-ratio multiplier, so that names one character apart get hues far apart.
     */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 8) / 16777216f, 0.6f, 0.85f);
        for (int i = 0; i < 256; i++) {
            img.setRGB(i % 16, i / 16, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    private List<User> subordinatesOf(User u) {
        List<User> list = new ArrayList<>();
        for (User x : s.users.values()) {
            if (x.referrerId == u.id) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparingLong((User x) -> -x.createtime).thenComparingInt(x -> -x.id));
        return list;
    }

    /** Paid orders of the given users made at or after since, of the given type ("all" for any), newest first. */
    private List<Order> paidOrders(List<User> of, long since, String type) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            for (User x : of) {
                if (o.user_id == x.id && o.status != 0 && o.createtime >= since
                        && ("all".equals(type) || o.order_type.equalsIgnoreCase(type))) {
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparingLong(o -> -o.createtime));
        return list;
    }

    private double sum(List<Order> orders) {
        double t = 0;
        for (Order o : orders) {
            t += o.pay_amount;
        }
        return t;
    }

    /** total_income (commission), total_order_num, total_fee of the subordinates' orders since the given time. */
    private Map<String, Object> window(User u, LocalDate from) {
        List<Order> list = paidOrders(subordinatesOf(u), from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), "all");
        return StandInServer.map("total_income", money(sum(list) * RATE), "total_order_num", list.size() + "", "total_fee", money(sum(list)));
    }

    private Object makerInfo(Req r) throws Fail {
        User u = r.user();
        Map<String, Object> day = window(u, LocalDate.now());
        double total = sum(paidOrders(subordinatesOf(u), 0, "all"));
        return StandInServer.map("balance", money(u.money), "profit", money(total * RATE), "day_profit", day.get("total_income"),
                "day_order_num", Integer.parseInt((String) day.get("total_order_num")), "day_total_fee", day.get("total_fee"),
                "withdrawal", money(withdrawn(u)), "nickname", u.nickname, "avatar", u.avatar);
    }

    private double withdrawn(User u) {
        double t = 0;
        for (Map<String, Object> w : s.area(MeRoutes.class).withdrawals) {
            t += w.get("user_id").equals(u.id) ? (double) w.get("amount") : 0;
        }
        return t;
    }

    private Object achievement(Req r) throws Fail {
        User u = r.user();
        LocalDate today = LocalDate.now();
        return StandInServer.map("day", window(u, today), "week", window(u, today.with(DayOfWeek.MONDAY)),
                "month", window(u, today.withDayOfMonth(1)));
    }

    private Object subordinates(Req r, boolean withOrders) throws Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User x : StandInServer.page(subordinatesOf(r.user()), r.page())) {
            Map<String, Object> m = StandInServer.map("username", x.nickname, "avatar", x.avatar, "createtime", (int) x.createtime);
            if (withOrders) {
                List<Order> orders = paidOrders(Collections.singletonList(x), 0, "all");
                m.put("order_number", orders.size() + "");
                m.put("order_price", money(sum(orders)));
            } else {
                m.put("mobile", x.mobile);
            }
            list.add(m);
        }
        return list;
    }

    private Object referrer(Req r) throws Fail {
        User ref = s.users.get(r.user().referrerId);
        if (ref == null) {
            throw new Fail("暂无推荐人");
        }
        return StandInServer.map("username", ref.nickname, "mobile", ref.mobile, "avatar", ref.avatar);
    }

    private Object coupons(Req r) throws Fail {
        User u = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : StandInServer.page(packs, r.page())) {
            Map<String, Object> m = new HashMap<>(p);
            m.put("coupon_cover", image("pack" + p.get("id")));
            m.put("url", s.url() + "/coupon/receive?id=" + p.get("id") + "&invite=" + u.inviteCode);
            list.add(m);
        }
        return list;
    }

    private Object subordinatesOrders(Req r) throws Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : StandInServer.page(paidOrders(subordinatesOf(r.user()), 0, r.opt("order_type", "all")), r.page())) {
            String name = ORDER_NAMES.get(o.order_type.toLowerCase());
            list.add(StandInServer.map("order_name", o.fields.getOrDefault("order_name", name == null ? o.order_type : name),
                    "profit", money(o.pay_amount * RATE), "pay_amount", money(o.pay_amount), "create_time", (int) o.createtime));
        }
        return list;
    }

    private Object albumIndex(Req r) throws Fail {
        r.user();
        List<Map<String, Object>> all = albums.get(r.need("type"));
        if (all == null) {
            throw new Fail("类型不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : StandInServer.page(all, r.page())) {
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object name : (List<?>) a.get("images")) {
                images.add(StandInServer.map("pic_cover", image((String) name)));
            }
            Map<String, Object> m = new HashMap<>(a);
            m.put("images", images);
            list.add(m);
        }
        return list;
    }
}
