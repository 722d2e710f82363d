// Stand-in backend, maker packages, gifts, coupons: the package list and detail (seeded here, with
// their gifts and stock), the package order (order/createOrder with order_type "Maker", reached
// through OrderRoutes) and the user's coupons.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.map;

public class PackageRoutes {
    private final StandInServer s;
    /** Packages: id, title, price, stock, detail (entity-escaped HTML), gift (id, name, stock, detail); covers: images "package<id>", "gift<id>". */
    public final List<Map<String, Object>> packages = new ArrayList<>();

    public PackageRoutes(StandInServer server) {
        s = server;
        String[][] seed = {{"加油优惠礼包", "99.00", "加油卡", "洗车券"}, {"话费红包礼包", "199.00", "充电宝", "雨伞"},
                {"创客尊享礼包", "399.00", "行车记录仪", "车载香薰"}};
        for (int i = 0; i < seed.length; i++) {
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (int g = 2; g < 4; g++) {
                gifts.add(map("id", (i + 1) * 10 + g - 1, "name", seed[i][g], "stock", g == 3 ? 0 : 5,
                        "detail", "购买礼包即送" + seed[i][g]));
            }
            packages.add(map("id", i + 1, "title", seed[i][0], "price", seed[i][1], "stock", 100,
                    "detail", "&lt;p&gt;" + seed[i][0] + "：含优惠券与红包，" + seed[i][1] + "元&lt;/p&gt;", "gift", gifts));
        }
        s.route("maker/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : packages) {
                rows.add(map("id", p.get("id"), "title", p.get("title"), "cover", s.area(MakerRoutes.class).image("package" + p.get("id")),
                        "price", p.get("price")));
            }
            return rows;
        });
        s.route("maker/detail", r -> {
            Map<String, Object> p = find(packages, r.need("id"), "礼包不存在");
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map<String, Object> g : (List<Map<String, Object>>) p.get("gift")) {
                Map<String, Object> m = new HashMap<>(g);
                m.put("cover", s.area(MakerRoutes.class).image("gift" + g.get("id")));
                gifts.add(m);
            }
            return map("title", p.get("title"), "stock", p.get("stock"), "detail", p.get("detail"), "gift", gifts);
        });
        s.route("user/coupon", r -> StandInServer.page(r.user().coupons, r.page()));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id, String missing) throws StandInServer.Fail {
        for (Map<String, Object> m : list) {
            if (id.equals(m.get("id") + "")) {
                return m;
            }
        }
        throw new StandInServer.Fail(missing);
    }

    private static int stock(Map<String, Object> m, String soldOut) throws StandInServer.Fail {
        if ((int) m.get("stock") < 1) {
            throw new StandInServer.Fail(soldOut);
        }
        return (int) m.get("stock") - 1;
    }

    /**
     * order/createOrder for order_type "Maker": takes the package's stock and the chosen gift's (gift_id "0": none,
     * then no address), and answers the order number and the number of bank cards the user has bound ("bank").
     */
    public Object createOrder(StandInServer.Req r, StandInServer.User u) throws StandInServer.Fail {
        Map<String, Object> p = find(packages, r.need("id"), "礼包不存在");
        int left = stock(p, "礼包已售完");
        String giftId = r.opt("gift_id", "0");
        Map<String, Object> gift = giftId.equals("0") ? null : find((List<Map<String, Object>>) p.get("gift"), giftId, "赠品不存在");
        if (gift != null) {
            r.need("name");
            r.need("address");
            if (!r.need("mobile").matches("1[3-9]\\d{9}")) {
                throw new StandInServer.Fail("手机号格式不正确");
            }
            gift.put("stock", stock(gift, "没有赠品了"));
        }
        p.put("stock", left);
        Map<String, String> fields = new HashMap<>(r.fields);
        fields.put("order_name", (String) p.get("title"));
        StandInServer.Order o = s.newOrder(u, "Maker", Double.parseDouble((String) p.get("price")), fields);
        int bank = 0;
        for (Map<String, Object> b : s.area(MeRoutes.class).banks) {
            bank += b.get("user_id").equals(u.id) ? 1 : 0;
        }
        return map("order_no", o.order_no, "bank", bank);
    }
}
