// Stand-in backend, orders of every kind: create, pay (unpaid: billing stand-in), status.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import static server.StandInServer.map;

public class OrderRoutes {
    private final StandInServer s;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public OrderRoutes(StandInServer server) {
        s = server;
        s.route("order/createOrder", this::createOrder);
        s.route("pay/payment", this::payment);
        s.route("pay/getOrderStatus", this::orderStatus);
    }

    private Object createOrder(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        String type = r.need("order_type");
        if (type.equals("Maker")) {
            return s.area(PackageRoutes.class).createOrder(r, u);
        }
        HomeRoutes home = s.area(HomeRoutes.class);
        BigDecimal amount;
        String discount;
        if (type.equals("PrepaidRefill")) {
            mobile(r);
            amount = face(r, home.phoneFaces);
            discount = home.phoneDiscount;
        } else if (type.equals("FuelCard")) {
            String oil = r.need("charge_type");
            discount = home.fuelDiscount.get(oil);
            String card = r.need("card_code");
            if (discount == null || !card.matches(oil.equals("Sinopec") ? "100011\\d{13}" : "90\\d{14}")) {
                throw new StandInServer.Fail("卡号不正确");
            }
            r.need("name");
            mobile(r);
            amount = face(r, home.fuelFaces);
        } else {
            throw new StandInServer.Fail("不支持的订单类型 " + type);
        }
        BigDecimal pay = amount.multiply(new BigDecimal(discount));
        if (!"none".equals(r.opt("coupon_type", "none"))) {
            Map<String, Object> c = home.coupon(u, type, r.need("coupon"));
            BigDecimal v = new BigDecimal(c.get("value").toString());
            // The top-up screens show the coupon applied to the face value, not to the member price.
            pay = "discount".equals(c.get("type")) ? amount.multiply(v) : pay.subtract(v).max(new BigDecimal("0.01"));
        }
        StandInServer.Order o = s.newOrder(u, type, amount.doubleValue(), r.fields);
        o.pay_amount = pay.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return map("order_no", o.order_no);
    }

    private static void mobile(StandInServer.Req r) throws StandInServer.Fail {
        if (!r.need("mobile").matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Fail("手机号格式不正确");
        }
    }

    private static BigDecimal face(StandInServer.Req r, String[] faces) throws StandInServer.Fail {
        String amount = r.need("amount");
        if (!Arrays.asList(faces).contains(amount)) {
            throw new StandInServer.Fail("充值金额不正确");
        }
        return new BigDecimal(amount);
    }

    /** One of the user's own orders. */
    private StandInServer.Order mine(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        StandInServer.Order o = s.order(r.need("order_no"));
        if (o.user_id != u.id) {
            throw new StandInServer.Fail("订单不存在");
        }
        return o;
    }

    /** The pay client's parameters, built from the order; the order stays unpaid (billing stand-in). */
    private Object payment(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.Order o = mine(r);
        String payType = r.need("pay_type");
        if (o.status != 0) {
            throw new StandInServer.Fail("订单已支付");
        }
        String fee = String.format("%.2f", o.pay_amount);
        String ts = "" + System.currentTimeMillis() / 1000;
        if (payType.equals("wechat")) {
            // The prepayid here is an MD5 of the order number and fee, whereas WeChat Pay's app
            // payment uses a prepayid returned by its unified-order call.
            Map<String, Object> m = map("appid", WECHAT_APP_ID, "partnerid", "1900000109",
                    "prepayid", "wx" + md5(o.order_no + fee).substring(0, 28), "noncestr", md5(o.order_no + ts),
                    "timestamp", ts, "package", "Sign=WXPay");
            // This sign is an MD5 of the parameters with no merchant key appended, unlike WeChat
            // Pay, which appends the API key before hashing.
            m.put("sign", md5("appid=" + m.get("appid") + "&noncestr=" + m.get("noncestr") + "&package=Sign=WXPay&partnerid="
                    + m.get("partnerid") + "&prepayid=" + m.get("prepayid") + "&timestamp=" + ts).toUpperCase());
            o.pay_type = payType;
            return m;
        } else if (payType.equals("alipay")) {
            // The timestamp here is in Unix seconds and the sign added below is an MD5 hex, while
            // Alipay expects a yyyy-MM-dd HH:mm:ss timestamp and, for sign_type RSA2, an RSA
            // signature.
            String info = "app_id=2021000000000000&biz_content=" + enc("{\"out_trade_no\":\"" + o.order_no + "\",\"total_amount\":\""
                    + fee + "\",\"subject\":\"" + o.order_type + "\"}") + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + ts + "&version=1.0";
            o.pay_type = payType;
            return info + "&sign=" + md5(info);
        }
        throw new StandInServer.Fail("不支持的支付方式");
    }

    private Object orderStatus(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.Order o = mine(r);
        return map("out_trade_no", o.order_no, "total_fee", String.format("%.2f", o.pay_amount),
                "trade_state", o.status == 1 ? "SUCCESS" : o.status == 0 ? "NOTPAY" : "CLOSED", "pay_type", o.pay_type);
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
