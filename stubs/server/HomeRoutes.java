// Stand-in backend, home tab, articles, banners, top-up pages.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.map;

public class HomeRoutes {
    private final StandInServer s;
    /** Articles: id, type ("notice" = home notices, "3" = the business school's notes), title, content, createtime (the cover is image "article<id>"). */
    public final List<Map<String, Object>> articles = new ArrayList<>();
    /** The banner images of each type, by name (served by MakerRoutes' album/image). */
    public final Map<String, List<String>> banners = new HashMap<>();
    public String phoneDiscount = "0.98";
    public final String[] phoneFaces = {"30", "50", "100", "200", "300", "500"};
    /** Member-price factor per oil company, and the fuel-card face values. */
    public final Map<String, String> fuelDiscount = new HashMap<>();
    public final String[] fuelFaces = {"100", "200", "500", "1000"};

    public HomeRoutes(StandInServer server) {
        s = server;
        fuelDiscount.put("Sinopec", "0.97");
        fuelDiscount.put("CNPC", "0.96");
        for (String type : new String[]{"home", "FuelCard", "Shool", "Moments"}) {
            List<String> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add("banner-" + type + i);
            }
            banners.put(type, list);
        }
        addArticle("notice", "加油卡充值九七折优惠上线", "<p>中石化加油卡充值享<b>九七折</b>。</p>");
        addArticle("notice", "话费充值通道维护通知", "<p>本周日凌晨话费充值通道维护两小时。</p>");
        addArticle("notice", "新用户领取优惠券", "<p>新用户首次充值可领取优惠券。</p>");
        addArticle("3", "创客商学院说明", "<p>创客商学院为创客提供推广技巧与政策解读。</p>");
        addArticle("3", "创客收益规则", "<p>推广用户充值后，创客按比例获得收益。</p>");
        s.route("index", r -> map("notice", list("notice", 1)));
        s.route("index/banner", this::banner);
        s.route("index/articleList", r -> list(r.opt("type", ""), r.page()));
        s.route("index/articleDetail", this::articleDetail);
        s.route("PrepaidRefill/index", this::prepaidRefill);
        s.route("FuelCard/index", this::fuelCard);
    }

    private List<Map<String, Object>> banner(StandInServer.Req r) throws StandInServer.Fail {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String name : banners.getOrDefault(r.need("type"), new ArrayList<>())) {
            out.add(map("image", s.area(MakerRoutes.class).image(name)));
        }
        return out;
    }

    public void addArticle(String type, String title, String content) {
        int id = articles.size() + 1;
        articles.add(map("id", id, "type", type, "title", title, "content", content, "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    private List<Map<String, Object>> list(String type, int page) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (a.get("type").equals(type)) {
                out.add(map("id", a.get("id"), "title", a.get("title"), "cover", s.area(MakerRoutes.class).image("article" + a.get("id"))));
            }
        }
        return StandInServer.page(out, page);
    }

    private Object articleDetail(StandInServer.Req r) throws StandInServer.Fail {
        String id = r.need("article_id");
        for (Map<String, Object> a : articles) {
            if (a.get("id").toString().equals(id)) {
                return a;
            }
        }
        throw new StandInServer.Fail("文章不存在");
    }

    private Object prepaidRefill(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        List<Map<String, Object>> faces = new ArrayList<>();
        for (String f : phoneFaces) {
            faces.add(map("name", f + "元", "amount", f));
        }
        return map("mobile", u.mobile, "discount", phoneDiscount, "face_value", faces,
                "coupon", coupons(u, "PrepaidRefill", "话费"));
    }

    private Object fuelCard(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        String discount = fuelDiscount.get(r.need("oil"));
        if (discount == null) {
            throw new StandInServer.Fail("油卡类型不正确");
        }
        List<Map<String, Object>> faces = new ArrayList<>();
        for (String f : fuelFaces) {
            faces.add(map("price", f));
        }
        return map("discount", discount, "face_value", faces, "coupon", coupons(u, "FuelCard", "加油卡"));
    }

    /** The user's usable coupons for one kind of top-up; a user who never had any gets two on the first visit. */
    private List<Map<String, Object>> coupons(StandInServer.User u, String condition, String label) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if (condition.equals(c.get("condition"))) {
                out.add(c);
            }
        }
        if (out.isEmpty()) {
            int expire = (int) (System.currentTimeMillis() / 1000 + 30 * 86400);
            out.add(map("id", u.id + "-" + (u.coupons.size() + 1), "name", label + "九五折券", "type", "discount",
                    "value", "0.95", "condition", condition, "status", "1", "expire_time", expire));
            u.coupons.add(out.get(0));
            out.add(map("id", u.id + "-" + (u.coupons.size() + 1), "name", label + "九折券", "type", "discount",
                    "value", "0.9", "condition", condition, "status", "1", "expire_time", expire));
            u.coupons.add(out.get(1));
        }
        out.removeIf(c -> !"1".equals(c.get("status")));
        return out;
    }

    /** A usable coupon of the user for this kind of order, by id. */
    public Map<String, Object> coupon(StandInServer.User u, String condition, String id) throws StandInServer.Fail {
        for (Map<String, Object> c : u.coupons) {
            if (c.get("id").toString().equals(id) && condition.equals(c.get("condition")) && "1".equals(c.get("status"))) {
                return c;
            }
        }
        throw new StandInServer.Fail("优惠券不可用");
    }
}
