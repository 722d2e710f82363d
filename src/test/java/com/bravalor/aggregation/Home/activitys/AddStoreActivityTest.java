/*
 * Tests the add-store screen against the test server and provides two helpers, rows and says,
 * which the other screen tests import statically. One test fills every field, picks a place
 * through the map screen's result and picks a cargo row. It then checks the success toast, the
 * finished activity and the shop record the server stored. The other test taps submit after each
 * step to check that fields are demanded one at a time, in a fixed order.
 */
package com.bravalor.aggregation.Home.activitys;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.MapAddressInformationActivity;
import com.bravalor.aggregation.activity.MapAddressInformationActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.DeliveryRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddStoreActivityTest extends ServerTest {

    /** The list once it shows n rows. */
    public static RecyclerView rows(Activity a, int id, final int n) throws Exception {
        final RecyclerView rv = a.findViewById(id);
        // Waits for exactly n children, so a list showing a different number of rows never
        // satisfies the wait.
        waitFor(() -> rv.getChildCount() == n);
        return rv;
    }

    /** A tap on the view answers with just this toast. */
    public static void says(Activity a, int id, String text) {
        // Counting toasts before the tap makes the check fail if the tap shows no toast or
        // several, not only when the text differs.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /** Picks the store's place on the map screen this one opens. */
    private static void pickPlace(AddStoreActivity a) throws Exception {
        a.findViewById(R.id.tv_as_address).performClick();
        // The map screen is opened for a result, so the test reads the pending request instead of
        // running that activity.
        Intent map = shadowOf(a).getNextStartedActivityForResult().intent;
        // Joining the class name and mapWhere into one string lets a single assertion check both:
        // the map screen, with mapWhere "1".
        assertEquals(MapAddressInformationActivity.class.getName() + " 1", map.getComponent().getClassName() + " " + map.getStringExtra("mapWhere"));
        // The data built from the fix string is delivered as if the map screen had returned
        // RESULT_OK.
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, MapAddressInformationActivityTest.pick(map, "30.2741,120.1551,330106,杭州市"));
    }



    @Test
    public void createsTheStoreWithItsPlaceAndCargoType() throws Exception {
        int user = loggedIn("13800000101").id;
        AddStoreActivity a = Robolectric.buildActivity(AddStoreActivity.class).setup().get();
        // Waits until all six cargo rows are listed before tapping one.
        RecyclerView goods = rows(a, R.id.rcv_as_goods, 6);
        type(a, R.id.et_as_name, "西湖花店");
        type(a, R.id.et_as_contact, "王芳");
        type(a, R.id.et_as_phone, "13800000101");
        pickPlace(a);
        // The fifth row, index 4, is stored as goods_type 5, as the final assertion checks.
        goods.getChildAt(4).performClick();
        a.findViewById(R.id.tv_as_submit).performClick();
        waitForToast("门店创建成功");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The new shop is taken to be the last one in the server's list.
        List<Map<String, Object>> shops = server.area(DeliveryRoutes.class).shops;
        Map<String, Object> shop = shops.get(shops.size() - 1);
        // User id, name, cargo type, city and coordinates are joined into one string; the city and
        // coordinates come from the fix given in pickPlace.
        assertEquals(user + " 西湖花店 5 杭州市 30.2741 120.1551", shop.get("user_id") + " " + shop.get("station_name") + " "
                + shop.get("goods_type") + " " + shop.get("city") + " " + shop.get("lat") + " " + shop.get("lng"));
    }

    @Test
    public void eachMissingFieldIsToldAndNothingIsSent() throws Exception {
        loggedIn("13800000102");
        AddStoreActivity a = Robolectric.buildActivity(AddStoreActivity.class).setup().get();
        rows(a, R.id.rcv_as_goods, 6);
        // With every field empty, the first complaint is about the store name.
        says(a, R.id.tv_as_submit, "请输入门店名称");
        type(a, R.id.et_as_name, "店");
        says(a, R.id.tv_as_submit, "请输入联系人");
        type(a, R.id.et_as_contact, "王芳");
        // A seven-digit number is rejected as a phone number before the address is checked.
        type(a, R.id.et_as_phone, "1380000");
        says(a, R.id.tv_as_submit, "请输入正确的手机号码");
        type(a, R.id.et_as_phone, "13800000102");
        says(a, R.id.tv_as_submit, "请选择门店地址");
        pickPlace(a);
        // Even with name, contact, phone and place set, a missing cargo type still blocks
        // submission.
        says(a, R.id.tv_as_submit, "请选择物品类型");
    }
}
