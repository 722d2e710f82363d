/*
 * Tests ordering a delivery in two ways. AggregationDistributionActivity handles orders from a
 * saved store, and AggregationInformationActivity, opened from its tv_ad_other button, handles
 * orders between two free addresses. Addresses come from AddressPickupActivity: each helper opens
 * it from the screen's button, drives it and feeds its result back. The started field carries the
 * pickup intent from pickup to back, so back must follow its pickup. After quoting, the tests tick
 * platform rows, submit, and compare the newest order the server recorded.
 */
package com.bravalor.aggregation.Home.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.MapAddressInformationActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.DeliveryRoutes;

import static com.bravalor.aggregation.Home.activitys.AddStoreActivityTest.rows;
import static com.bravalor.aggregation.Home.activitys.AddStoreActivityTest.says;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.StandInServer.map;

@RunWith(RobolectricTestRunner.class)
public class AggregationInformationActivityTest extends ServerTest {
    /**
     * Set by pickup and read by back; a second pickup before back would replace it.
     */
    private Intent started;

    /** Opens AddressPickupActivity (addressType type) from the view id of a. */
    private AddressPickupActivity pickup(Activity a, int id, String type) {
        a.findViewById(id).performClick();
        // The pickup screen is opened for a result, and its intent is kept so back can answer that
        // same request.
        started = shadowOf(a).getNextStartedActivityForResult().intent;
        // In these tests, addressType "1" goes with the sender button and "2" with the receiver
        // button.
        assertEquals(type, started.getStringExtra("addressType"));
        return Robolectric.buildActivity(AddressPickupActivity.class, started).setup().get();
    }

    /** Waits for the pickup screen to finish and hands its result to a. */
    private void back(Activity a, final AddressPickupActivity p) throws Exception {
        // Waiting until the screen is finishing makes sure it has set its result before the result
        // is read.
        waitFor(() -> p.isFinishing());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(p).getResultIntent());
    }

    /** Chooses the first of the n saved addresses. */
    private void saved(Activity a, int id, String type, int n) throws Exception {
        AddressPickupActivity p = pickup(a, id, type);
        // Taps the first saved row once the list shows exactly n rows.
        rows(p, R.id.rcv_ap, n).getChildAt(0).performClick();
        back(a, p);
    }

    /** Places a new address on the map at the fix and saves it, told first of each missing field. */
    private void added(Activity a, int id, String type, String fix, String name) throws Exception {
        AddressPickupActivity p = pickup(a, id, type);
        // Before any position is chosen, save complains about the position first.
        says(p, R.id.tv_ap_save, "请选择位置");
        p.findViewById(R.id.tv_ap_map).performClick();
        Intent map = shadowOf(p).getNextStartedActivityForResult().intent;
        // The map result gives the pickup screen a place, and from then on the contact is the
        // first missing field.
        shadowOf(p).receiveResult(map, Activity.RESULT_OK, MapAddressInformationActivityTest.pick(map, fix));
        says(p, R.id.tv_ap_save, "请输入联系人");
        type(p, R.id.et_ap_detail, "1号门");
        type(p, R.id.et_ap_name, name);
        // A seven-digit phone is rejected once detail and name are filled; the full number then
        // passes and the save goes through.
        type(p, R.id.et_ap_phone, "1390000");
        says(p, R.id.tv_ap_save, "请输入正确的手机号码");
        type(p, R.id.et_ap_phone, "13900000301");
        p.findViewById(R.id.tv_ap_save).performClick();
        back(a, p);
    }

    /** A store and a saved address 0.05° (5560 m) north of it. */
    private static void seed(String mobile) {
        int user = loggedIn(mobile).id;
        DeliveryRoutes d = server.area(DeliveryRoutes.class);
        // Ids grow by 10 with each seeded store or address, so successive seeds get different ids.
        d.shops.add(map("id", 901 + d.shops.size() * 10, "user_id", user, "station_name", "花店", "contact_name", "王芳", "mobile",
                mobile, "station_address", "西湖区", "address_detail", "", "goods_type", "5", "lat", 30.2741, "lng", 120.1551));
        // 0.05° of latitude, at about 111.2 km per degree, gives the 5560 m distance asserted in
        // storeOrderGoesToASavedAddress.
        d.addresses.add(map("id", 902 + d.addresses.size() * 10, "user_id", user, "name", "李雷", "mobile", "13900000302",
                "address", "滨江区", "address_detail", "8幢", "lat", 30.3241, "lng", 120.1551));
    }

    /** The quotes shown, ticking the rows named. */
    private static String quotes(RecyclerView platforms, int... tick) {
        String all = "";
        // Reads every row's name and price as "name price;" first, then ticks the rows whose
        // indexes are given.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            all += text(platforms.getChildAt(i), R.id.tv_iaip_name) + " " + text(platforms.getChildAt(i), R.id.tv_iaip_money) + ";";
        }
        for (int i : tick) {
            // Ticks a row by clicking its checkbox; rows are counted from 0.
            platforms.getChildAt(i).findViewById(R.id.cb_iaip_checkbox).performClick();
        }
        return all;
    }

    /** The newest order: platforms, price, distance, cargo, sender, receiver, status, taker. */
    private static String lastOrder(Activity a) throws Exception {
        // Waits for the success toast, then expects the screen to be finishing.
        waitForToast("下单成功");
        assertTrue(a.isFinishing());
        DeliveryRoutes d = server.area(DeliveryRoutes.class);
        String out = "";
        for (String k : new String[]{"platforms", "price", "totalDistance", "goodsType", "senderName", "receiverName", "orderStatus", "orderType"}) {
            // Fields of the last order, separated by spaces, in the order of the key list.
            out += d.orders.get(d.orders.size() - 1).fields.get(k) + " ";
        }
        return out.trim();
    }

    @Test
    public void orderBetweenTwoNewAddressesCarriesTheTickedPlatforms() throws Exception {
        loggedIn("13800000301");
        AggregationDistributionActivity dist = Robolectric.buildActivity(AggregationDistributionActivity.class).setup().get();
        // The wait ends when the empty-store view appears, since this new user has no store.
        waitFor(() -> dist.findViewById(R.id.tv_ad_store_empty).getVisibility() == View.VISIBLE);
        dist.findViewById(R.id.tv_ad_other).performClick();
        AggregationInformationActivity a = Robolectric.buildActivity(AggregationInformationActivity.class,
                shadowOf(dist).getNextStartedActivity()).setup().get();
        RecyclerView goods = rows(a, R.id.rcv_ai_goods, 6);
        added(a, R.id.tv_ai_send, "1", "39.9087,116.3975,110101,北京市", "张三");
        added(a, R.id.tv_ai_receive, "2", "39.9987,116.3975,110105,北京市", "李四");
        // Receiver text: name, two spaces, phone, then a line with city, coordinates in brackets
        // and the door detail typed in added.
        assertEquals("李四  13900000301\n北京市 (39.9987,116.3975)1号门", text(a.getWindow().getDecorView(), R.id.tv_ai_receive));
        // Cargo row index 1 is recorded as goodsType 2.
        goods.getChildAt(1).performClick();
        a.findViewById(R.id.tv_ai_calculate).performClick();
        // Reads the four quotes, then ticks rows 0 and 2.
        assertEquals("UU 28.02;闪送 42.02;达达 31.02;点我达 29.02;", quotes(rows(a, R.id.rcv_ai_platform, 4), 0, 2));
        a.findViewById(R.id.tv_ai_submit).performClick();
        // Rows 0 and 2 become platforms "1,3". The price 31.02 is the higher of their quotes,
        // 28.02 and 31.02. The distance 10008 m is 0.09° of latitude at about 111.2 km per degree,
        // followed by status 1 and type 0.
        assertEquals("1,3 31.02 10008 2 张三 李四 1 0", lastOrder(a));
    }

    @Test
    public void storeOrderGoesToASavedAddress() throws Exception {
        seed("13800000302");
        AggregationDistributionActivity a = Robolectric.buildActivity(AggregationDistributionActivity.class).setup().get();
        // Selecting the one seeded store makes it the sender, which is why its contact 王芳 and
        // goods_type 5 appear in the order.
        rows(a, R.id.rcv_ad_store, 1).getChildAt(0).performClick();
        saved(a, R.id.tv_ad_receive, "2", 1);
        assertEquals("李雷  13900000302\n滨江区8幢", text(a.getWindow().getDecorView(), R.id.tv_ad_receive));
        a.findViewById(R.id.tv_ad_calculate).performClick();
        // Ticks only row 1; its quote 28.68 becomes the order's price, and its position gives
        // platforms "2".
        assertEquals("UU 19.12;闪送 28.68;达达 19.90;点我达 19.23;", quotes(rows(a, R.id.rcv_ad_platform, 4), 1));
        a.findViewById(R.id.tv_ad_submit).performClick();
        assertEquals("2 28.68 5560 5 王芳 李雷 1 0", lastOrder(a));
    }

    @Test
    public void eachMissingChoiceIsToldAndNothingIsSaved() throws Exception {
        seed("13800000303");
        AggregationDistributionActivity a = Robolectric.buildActivity(AggregationDistributionActivity.class).setup().get();
        RecyclerView stores = rows(a, R.id.rcv_ad_store, 1);
        // On the store screen, the store is demanded before the receiver, and a platform is
        // demanded only at submit.
        says(a, R.id.tv_ad_calculate, "请选择发货门店");
        stores.getChildAt(0).performClick();
        says(a, R.id.tv_ad_calculate, "请选择收货地址");
        saved(a, R.id.tv_ad_receive, "2", 1);
        says(a, R.id.tv_ad_submit, "请选择配送平台");

        // The same test then checks the free-address screen: sender first, then receiver, then
        // cargo type at submit.
        a.findViewById(R.id.tv_ad_other).performClick();
        AggregationInformationActivity i = Robolectric.buildActivity(AggregationInformationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        says(i, R.id.tv_ai_calculate, "请选择发货地址");
        saved(i, R.id.tv_ai_send, "1", 1);
        says(i, R.id.tv_ai_calculate, "请选择收货地址");
        saved(i, R.id.tv_ai_receive, "2", 1);
        says(i, R.id.tv_ai_submit, "请选择物品类型");
    }
}
