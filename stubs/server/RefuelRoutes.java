// Stand-in backend, gas stations, one-tap refuel payment and its orders.
// Stations are seeded around central Beijing with their grades, prices and gun numbers and answered
// nearest first. gas/payment hands out the fuel platform's payment page address with the user's
// authCode; the page (the platform) places the order, so the platform's orders are seeded per phone.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class RefuelRoutes {
    /** Name, address, latitude, longitude of each seeded station. */
    private static final String[][] SEED = {
            {"中国石化东直门加油站", "北京市东城区东直门外大街42号", "39.9410", "116.4350"},
            {"中国石油天安门东加油站", "北京市东城区东长安街1号", "39.9080", "116.4050"},
            {"壳牌西单加油站", "北京市西城区西单北大街120号", "39.9130", "116.3740"},
            {"中国石化复兴门加油站", "北京市西城区复兴门外大街6号", "39.9070", "116.3560"},
            {"中国石油崇文门加油站", "北京市东城区崇文门外大街3号", "39.8990", "116.4170"},
            {"道达尔建国门加油站", "北京市朝阳区建国门外大街2号", "39.9080", "116.4420"},
            {"中国石化德胜门加油站", "北京市西城区德胜门外大街11号", "39.9510", "116.3790"},
            {"中国石油前门加油站", "北京市东城区前门东大街9号", "39.8960", "116.4010"},
            {"壳牌三里屯加油站", "北京市朝阳区工体北路8号", "39.9330", "116.4530"},
            {"中国石化永定门加油站", "北京市东城区永定门内大街5号", "39.8720", "116.3960"},
            {"中国石油西直门加油站", "北京市西城区西直门外大街18号", "39.9420", "116.3530"},
            {"中国石化国贸加油站", "北京市朝阳区建国路88号", "39.9080", "116.4620"},
    };
    /** Every grade with its official (national) price; all stations sell 92# and 95#, some others. */
    private static final String[] GRADES = {"92#", "95#", "98#", "0#", "-10#", "90#", "101#", "-20#", "CNG", "LNG"};
    private static final double[] OFFICIAL = {7.35, 7.82, 8.80, 7.05, 7.50, 6.95, 9.60, 7.70, 4.20, 5.10};

    private final StandInServer s;
    /** The stations: the bean's fields (gasId, gasName, ..., oilPriceList), without the distance. */
    public final List<Map<String, Object>> stations = new ArrayList<>();
    /** The fuel platform's orders by phone: gasName, orderStatusName, payTime, amountDiscounts, amountPay. */
    public final Map<String, List<Map<String, Object>>> ordersByPhone = new HashMap<>();
    /** The platform's authCode of each user (by user id), handed out by gas/payment. */
    public final Map<Integer, String> authCodes = new HashMap<>();
    public String paymentPage = "https://open.fuelplatform.example/h5/pay/index.html?";
    public String platformType = "92652519";

    public RefuelRoutes(StandInServer server) {
        s = server;
        for (int i = 0; i < SEED.length; i++) {
            List<Map<String, Object>> oils = new ArrayList<>();
            for (int g = 0; g < GRADES.length; g++) {
                if (g < 2 || (g + i) % 3 == 0) {
                    List<Map<String, Object>> guns = new ArrayList<>();
                    for (int n = 1; n <= 2 + i % 3; n++) {
                        guns.add(StandInServer.map("gunNo", String.valueOf(g * 4 + n)));
                    }
                    oils.add(StandInServer.map("oilName", GRADES[g], "priceOfficial", money(OFFICIAL[g]),
                            "priceGun", money(OFFICIAL[g] - 0.1), "priceYfq", money(OFFICIAL[g] - 0.6 - i % 4 * 0.05), "gunNos", guns));
                }
            }
            stations.add(StandInServer.map("gasId", "GS" + (1001 + i), "gasName", SEED[i][0],
                    "gasAddress", SEED[i][1], "gasAddressLatitude", SEED[i][2], "gasAddressLongitude", SEED[i][3], "oilPriceList", oils));
        }
        List<Map<String, Object>> demo = new ArrayList<>();
        String[] status = {"1", "1", "4", "5", "1", "6"};
        for (int i = 0; i < 13; i++) {
            double amount = 200 + i * 10;
            demo.add(StandInServer.map("gasName", SEED[i % SEED.length][0], "orderStatusName", status[i % status.length],
                    "payTime", String.format("2024-05-%02d 08:%02d:00", 28 - i, i * 4),
                    "amountDiscounts", money(amount), "amountPay", money(amount * 0.92)));
        }
        ordersByPhone.put("13800000008", demo);
        s.route("gas/queryGasList", this::queryGasList);
        s.route("gas/payment", this::payment);
        s.route("gas/queryOrderList", r -> {
            r.user();
            List<Map<String, Object>> list = ordersByPhone.get(r.need("phone"));
            return StandInServer.page(list == null ? new ArrayList<Map<String, Object>>() : list, r.page());
        });
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @SuppressWarnings("unchecked")
    private Object queryGasList(StandInServer.Req r) throws StandInServer.Fail {
        r.user();
        String oil = r.need("oil_name");
        double lat, lng;
        try {
            lat = Double.parseDouble(r.need("lat"));
            lng = Double.parseDouble(r.need("lng"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail("位置不正确");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> st : stations) {
            for (Map<String, Object> o : (List<Map<String, Object>>) st.get("oilPriceList")) {
                if (oil.equals(o.get("oilName"))) {
                    Map<String, Object> row = new HashMap<>(st);
                    row.put("gasLogoBig", s.area(MakerRoutes.class).image("logo" + st.get("gasId")));
                    row.put("distance", money(km(lat, lng, Double.parseDouble((String) st.get("gasAddressLatitude")),
                            Double.parseDouble((String) st.get("gasAddressLongitude")))));
                    found.add(row);
                }
            }
        }
        Collections.sort(found, Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
        return StandInServer.page(found, r.page());
    }

    private Object payment(StandInServer.Req r) throws StandInServer.Fail {
        StandInServer.User u = r.user();
        if (!authCodes.containsKey(u.id)) {
            authCodes.put(u.id, UUID.randomUUID().toString().replace("-", ""));
        }
        return StandInServer.map("authCode", authCodes.get(u.id), "platformType", platformType, "payment", paymentPage);
    }
}
