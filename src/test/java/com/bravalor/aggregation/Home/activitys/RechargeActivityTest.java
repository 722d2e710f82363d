/*
 * Exercises RechargeActivity's phone top-up flow against the local server. A user is logged in,
 * and the screen counts as open once its six amount rows and its phone field are filled. Coupon
 * choice, payment type, contact picking and input checks are then driven by taps. Orders are read
 * back from the server's order list, and coupons are chosen by tapping text inside the latest
 * dialog. A static selection on RechargeActivity is reset before each test because it outlives the
 * activity.
 */
package com.bravalor.aggregation.Home.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends ServerTest {


    /** Taps the ActionSheet item showing this text. */
    static void pickCoupon(String name) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches, not just the
     * first one; the loop condition stops at once on views that are not ViewGroups.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** The newest order, once its payment was asked for with this pay type. */
    static StandInServer.Order lastOrder(final String payType) throws Exception {
        // Passes only when the order appended last has this pay type, so an earlier order with
        // another type does not satisfy it.
        waitFor(() -> !server.orders.isEmpty() && payType.equals(server.orders.get(server.orders.size() - 1).pay_type));
        return server.orders.get(server.orders.size() - 1);
    }

    private static RechargeActivity open(final String mobile) throws Exception {
        loggedIn(mobile);
        final RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rcv_r)).getChildCount() == 6 && mobile.equals(text(a, R.id.et_r_phone)));
        return a;
    }

    @Before
    public void freshApp() {
        // djPosition is static, so without this reset a value left by an earlier test would carry
        // into the next one.
        RechargeActivity.djPosition = -1;
    }

    @Test
    public void wechatIsUnsupportedAlipayStaysUnpaid() throws Exception {
        RechargeActivity a = open("13800000611");
        assertEquals("2张", text(a, R.id.tv_r_yhq));
        ((RecyclerView) a.findViewById(R.id.rcv_r)).getChildAt(2).performClick();
        // The line above picks the third amount row, which the final check shows as amount 100.0.
        // This tap opens the coupon sheet that pickCoupon taps in.
        a.findViewById(R.id.ll_r_yhq).performClick();
        pickCoupon("话费九折券");
        a.findViewById(R.id.tv_r_zf).performClick();
        waitForToast("微信版本不支持支付");
        StandInServer.Order o = lastOrder("wechat");
        assertEquals(o.order_no, PreferenceUtils.getPrefString(a, "out_trade_no", ""));
        // The wechat attempt still left an order, and stored its number and the whithCost flag in
        // preferences.
        assertEquals("1", PreferenceUtils.getPrefString(a, "whithCost", ""));
        a.findViewById(R.id.rb_r_two).performClick();
        a.findViewById(R.id.tv_r_zf).performClick();
        o = lastOrder("alipay");
        waitFor(() -> ShadowLog.getLogsForTag("zfb==").size() == 1);
        // The coupon takes the paid amount from 100.0 to 90.0; status stays 0 because payments
        // never complete here.
        assertEquals("PrepaidRefill 13800000611 100.0 90.0 0", o.order_type + " " + o.fields.get("mobile") + " " + o.amount + " " + o.pay_amount + " " + o.status);
    }

    @Test
    public void pickedContactFillsThePhoneOncePermitted() throws Exception {
        // Answers contact queries itself: a path under /contacts returns contact 7 with a phone
        // flag of 1, and any other query returns one data1 column holding the number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
                boolean contact = uri.getPath().startsWith("/contacts");
                MatrixCursor c = new MatrixCursor(contact ? new String[]{"_id", "display_name", "has_phone_number"} : new String[]{"data1"});
                c.addRow(contact ? new Object[]{"7", "张三", "1"} : new Object[]{"13912345678"});
                return c;
            }

            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        RechargeActivity a = open("13800000613");
        a.findViewById(R.id.opengs).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        String[] perm = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, perm[0]);
        // Replays the permission answer with request code 2. -1 is PERMISSION_DENIED and gives the
        // refusal toast; 0, after granting, is PERMISSION_GRANTED and fills the phone from the
        // provider.
        a.onRequestPermissionsResult(2, perm, new int[]{-1});
        waitForToast("你拒绝了此应用对读取联系人权限的申请！");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        a.onRequestPermissionsResult(2, perm, new int[]{0});
        assertEquals("13912345678", text(a, R.id.et_r_phone));
    }

    @Test
    public void badPhoneOrNoAmountSendsNothing() throws Exception {
        RechargeActivity a = open("13800000614");
        ((TextView) a.findViewById(R.id.et_r_phone)).setText("1380000");
        // Seven digits fail the phone check before anything is sent.
        a.findViewById(R.id.tv_r_zf).performClick();
        waitForToast("请输入正确的手机号码");
        ((TextView) a.findViewById(R.id.et_r_phone)).setText("13800000614");
        // With a valid phone but no amount chosen, even opening the coupon list is refused.
        a.findViewById(R.id.ll_r_yhq).performClick();
        waitForToast("请选择充值金额");
        AddStoreActivityTest.says(a, R.id.tv_r_zf, "请选择充值金额");
    }
}
