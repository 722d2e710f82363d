// Stand-in backend, stores, addresses, delivery quotes and orders: cargo types; the user's stores and
// saved addresses with their coordinates; each platform's quote from the distance between the two
// points (haversine); delivery orders carrying the ticked platforms, listed by status.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.StandInServer.User;

import static server.StandInServer.map;

public class DeliveryRoutes {
    /** Platforms: ptype, name, base fare, price per km (orderType of a taken order = ptype). */
    public static final Object[][] PLATFORMS = {{"1", "UU", 8.0, 2.0}, {"2", "闪送", 12.0, 3.0},
            {"3", "达达", 6.0, 2.5}, {"4", "点我达", 7.0, 2.2}};
    private final StandInServer s;
    public final List<Map<String, Object>> cargoTypes = new ArrayList<>();
    /** Stores and saved addresses: id, user_id, lat, lng and the fields the app sent. */
    public final List<Map<String, Object>> shops = new ArrayList<>();
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    /** Quotes by order_number: ptype, pname, total_price, distance, user_id, from, to. */
    public final Map<String, Map<String, Object>> quotes = new HashMap<>();
    /** Delivery orders (also in the server's order list); fields: orderStatus 1..4 or 0 = cancelled, orderType
     * 0 = not taken yet, platforms (the ticked ptypes), addresses, distance, price. */
    public final List<StandInServer.Order> orders = new ArrayList<>();
    private int nextId = 1;

    public DeliveryRoutes(StandInServer server) {
        s = server;
        String[] names = {"餐饮", "文件", "生鲜", "蛋糕", "鲜花", "其他"};
        for (int i = 0; i < names.length; i++) {
            cargoTypes.add(map("bm", "" + (i + 1), "name", names[i]));
        }
        s.route("index/cargoType", r -> cargoTypes);
        s.route("shop/add", r -> map("id", add(shops, r.user(), r, "station_name", "contact_name", "mobile", "station_address", "address_detail", "goods_type")));
        s.route("shop/lists", r -> mine(shops, r.user()));
        s.route("address/add", r -> map("id", add(addresses, r.user(), r, "name", "mobile", "address", "address_detail")));
        s.route("address/lists", r -> whole("list", mine(addresses, r.user())));
        s.route("order/calculate", r -> calculate(r, byId(addresses, r, "send_address_id")));
        s.route("shop/calculate", r -> calculate(r, byId(shops, r, "shop_id")));
        s.route("order/placeOrder", r -> placeOrder(r, byId(addresses, r, "send_address_id")));
        s.route("shop/placeOrder", r -> placeOrder(r, byId(shops, r, "shop_id")));
        s.route("delivery/orderList", this::orderList);
        s.route("delivery/orderDetail", r -> detail(order(r.user(), r.need("id"))));
    }

    /** A reply sent whole, for beans that read another key than "data". */
    private static StandInServer.Whole whole(String key, Object value) {
        StandInServer.Whole w = new StandInServer.Whole();
        w.putAll(map("code", 1, "msg", "操作成功", key, value));
        return w;
    }

    /** Stores a store or address of the user: the named fields (all but the house number required) and its place. */
    private int add(List<Map<String, Object>> into, User u, Req r, String... names) throws Fail {
        Map<String, Object> m = map("id", nextId++, "user_id", u.id);
        for (String n : names) {
            m.put(n, n.equals("address_detail") ? r.opt(n, "") : r.need(n));
        }
        if (!r.need("mobile").matches("1[3-9]\\d{9}")) {
            throw new Fail("手机号格式不正确");
        }
        if (m.containsKey("goods_type") && !cargoTypes.contains(cargo(r.need("goods_type")))) {
            throw new Fail("物品类型不存在");
        }
        try {
            m.put("lat", Double.parseDouble(r.need("lat")));
            m.put("lng", Double.parseDouble(r.need("lng")));
        } catch (NumberFormatException e) {
            throw new Fail("位置不正确");
        }
        for (String k : new String[]{"city", "city_code", "district"}) {
            m.put(k, r.opt(k, ""));
        }
        into.add(m);
        return (Integer) m.get("id");
    }

    private Map<String, Object> cargo(String bm) {
        for (Map<String, Object> c : cargoTypes) {
            if (c.get("bm").equals(bm)) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (m.get("user_id").equals(u.id)) {
                out.add(m);
            }
        }
        return out;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> all, Req r, String field) throws Fail {
        String id = r.need(field);
        for (Map<String, Object> m : mine(all, r.user())) {
            if (id.equals("" + m.get("id"))) {
                return m;
            }
        }
        throw new Fail(field.startsWith("shop") ? "门店不存在" : "地址不存在");
    }

    /** Great-circle distance in metres. */
    public static double distance(Map<String, Object> a, Map<String, Object> b) {
        double la1 = Math.toRadians((Double) a.get("lat")), la2 = Math.toRadians((Double) b.get("lat"));
        double dLat = la2 - la1, dLng = Math.toRadians((Double) b.get("lng") - (Double) a.get("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private Object calculate(Req r, Map<String, Object> from) throws Fail {
        Map<String, Object> to = byId(addresses, r, "receive_address_id");
        double d = distance(from, to);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] p : PLATFORMS) {
            String price = String.format(Locale.US, "%.2f", (Double) p[2] + (Double) p[3] * d / 1000);
            Map<String, Object> q = map("pname", p[1], "total_price", price, "ptype", p[0], "order_number", "Q" + nextId++);
            out.add(q);
            Map<String, Object> kept = new HashMap<>(q);
            kept.putAll(map("distance", Math.round(d), "user_id", r.user().id, "from", from, "to", to));
            quotes.put((String) q.get("order_number"), kept);
        }
        return out;
    }

    /** The order for the ticked quotes (asked for these two points); its price is the highest of them. */
    private Object placeOrder(Req r, Map<String, Object> from) throws Fail {
        Map<String, Object> to = byId(addresses, r, "receive_address_id");
        List<Map<String, String>> chosen;
        try {
            chosen = new Gson().fromJson(r.need("platforms"), new TypeToken<List<Map<String, String>>>() { }.getType());
        } catch (RuntimeException e) {
            throw new Fail("配送平台格式不正确");
        }
        double price = 0;
        StringBuilder ptypes = new StringBuilder();
        for (Map<String, String> c : chosen) {
            Map<String, Object> q = quotes.get(c.get("orderNumber"));
            if (q == null || !q.get("user_id").equals(r.user().id) || q.get("from") != from || q.get("to") != to) {
                throw new Fail("报价已失效，请重新获取");
            }
            price = Math.max(price, Double.parseDouble((String) q.get("total_price")));
            ptypes.append(ptypes.length() == 0 ? "" : ",").append(q.get("ptype"));
        }
        if (ptypes.length() == 0) {
            throw new Fail("请选择配送平台");
        }
        Map<String, String> f = new HashMap<>();
        boolean shop = from.containsKey("station_name");
        put(f, "orderStatus", "1", "orderType", "0", "platforms", ptypes, "totalDistance", Math.round(distance(from, to)),
                "price", String.format(Locale.US, "%.2f", price), "goodsType", shop ? from.get("goods_type") : r.need("goods_type"),
                "shopId", shop ? from.get("id") : "", "fromAddress", from.get(shop ? "station_address" : "address"),
                "fromAddressDetail", from.get("address_detail"), "senderName", from.get(shop ? "contact_name" : "name"),
                "senderPhone", from.get("mobile"), "toAddress", to.get("address"), "toAddressDetail", to.get("address_detail"),
                "receiverName", to.get("name"), "receiverPhone", to.get("mobile"));
        StandInServer.Order o = s.newOrder(r.user(), "delivery", price, f);
        orders.add(o);
        return map("order_no", o.order_no);
    }

    private static void put(Map<String, String> into, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            into.put((String) kv[i], "" + kv[i + 1]);
        }
    }

    private Object orderList(Req r) throws Fail {
        String status = r.opt("status", "all");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            StandInServer.Order o = orders.get(i);
            if (o.user_id == r.user().id && (status.equals("all") || o.fields.get("orderStatus").equals(status.equals("5") ? "0" : status))) {
                out.add(detail(o));
            }
        }
        return StandInServer.page(out, r.page());
    }

    private StandInServer.Order order(User u, String id) throws Fail {
        StandInServer.Order o = s.order(id);
        if (o.user_id != u.id || !orders.contains(o)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private static Map<String, Object> detail(StandInServer.Order o) {
        Map<String, Object> m = map("id", o.order_no, "orderNo", o.order_no, "createTime", o.createtime);
        m.putAll(o.fields);
        return m;
    }
}
