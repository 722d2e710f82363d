/*
 * Tests the maker centre screen and holds helpers that the other screen tests import. The helpers
 * are a depth-first view search, dialog clicks, waits on a list's row count and adapter
 * notifications, pulls on a BGARefreshLayout, and a seeder that gives a new subordinate a paid,
 * backdated order. open() builds the screen with the maker's invite code and returns once the
 * withdrawable balance shows, which marks the first load as done. The tests then check the
 * figures, renaming, avatar upload, the clipboard and each row's target screen.
 */
package com.bravalor.aggregation.activity;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.MeRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChuangKeCentreActivityTest extends ServerTest {

    /** The first view under root of this type whose text is text (any text when null). */
    static View find(View root, Class<?> type, String text) {
        // The search is preorder: the root is tested before its children, so an outer match wins
        // over a nested one, and a null text accepts any view of the type.
        if (type.isInstance(root) && (text == null || text.equals(text(root)))) {
            return root;
        }
        // A view that is not a ViewGroup ends the loop at once and falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the item with this text in the newest dialog. */
    static void clickInDialog(String text) {
        // The text must be in the latest dialog; if it is missing, find() returns null and the
        // click throws NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
    }

    /** Waits until the list's adapter holds count rows (and, for a pull, has been told). */
    static void rows(final RecyclerView list, final int count, final boolean... told) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null before the first load, so that is checked first;
                // with no told argument only the count matters, otherwise told[0] must also be
                // set.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && (told.length == 0 || told[0]);
            }
        });
    }

    /** Pulls the list down (more = false) or up, and waits until its adapter is told and holds count rows. */
    static void pull(BGARefreshLayout layout, RecyclerView list, boolean more, int count) throws Exception {
        // A one-slot array lets the anonymous observer set the flag that the wait reads.
        final boolean[] told = {false};
        // The observer is registered before the pull starts, so the notification cannot be missed;
        // only onChanged is overridden, so range notifications such as notifyItemRangeInserted do
        // not set the flag.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        if (more) {
            layout.beginLoadingMore();
        } else {
            layout.beginRefreshing();
        }
        // Waiting on the flag as well stops the old rows from passing the wait when a pull leaves
        // the count unchanged, for example a refresh of a list already showing 10 rows.
        rows(list, count, told);
    }

    static void waitText(final View v, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text is read through text(v) from ServerTest on every poll.
                return text.equals(text(v));
            }
        });
    }

    /** A subordinate of maker with one paid order of the given type, amount and age in seconds. */
    static StandInServer.User subordinate(StandInServer.User maker, String mobile, String type, double amount, long age) {
        StandInServer.User u = server.newUser(mobile);
        // The referrer link is what makes this user a subordinate of the maker.
        u.referrerId = maker.id;
        // A null type gives a subordinate with no order at all.
        if (type != null) {
            StandInServer.Order o = server.newOrder(u, type, amount, new HashMap<String, String>());
            // Status 1 marks the order paid.
            o.status = 1;
            // Backdates the order by age seconds; 3 * 86400 puts it three days back, outside
            // today's figures.
            o.createtime -= age;
        }
        return u;
    }

    private static ActivityController<ChuangKeCentreActivity> open(StandInServer.User u, String balance) throws Exception {
        ActivityController<ChuangKeCentreActivity> c = Robolectric.buildActivity(ChuangKeCentreActivity.class,
                new Intent().putExtra("yaoqingma", u.inviteCode)).setup();
        // The balance text is the sign that the figures have loaded, so the tests read the other
        // fields only after it shows.
        waitText(c.get().findViewById(R.id.tv_ckc_ktxed), balance);
        return c;
    }

    @Test
    public void showsTheFiguresAndReloadsThemOnResume() throws Exception {
        StandInServer.User u = maker("13900001001");
        // A balance of 88.5 is shown with two decimals as "88.50".
        u.money = 88.5;
        subordinate(u, "13900001002", "PrepaidRefill", 100, 0);
        subordinate(u, "13900001003", "FuelCard", 50, 3 * 86400);
        // A paid order by a user with no referrer link, so it must not reach any of the maker's
        // figures.
        server.newOrder(server.newUser("13900001004"), "FuelCard", 70, new HashMap<String, String>()).status = 1;
        // A withdrawal of 20.0 recorded for this maker, which the withdrawn total shows.
        server.area(MeRoutes.class).withdrawals.add(StandInServer.map("user_id", u.id, "amount", 20.0));
        ActivityController<ChuangKeCentreActivity> c = open(u, "88.50");
        ChuangKeCentreActivity a = c.get();
        // Today's commission 10.00 is one tenth of today's 100 order; today's count 1 and amount
        // 100.00 leave out the three-day-old order.
        assertEquals("10.00", text(a.findViewById(R.id.tv_ckc_jryj)));
        assertEquals("1", text(a.findViewById(R.id.tv_ckc_jrcjs)));
        assertEquals("100.00", text(a.findViewById(R.id.tv_ckc_jrcje)));
        // Cumulative earnings 15.00 = 10.00 + 5.00, one tenth of both subordinate orders; the 70
        // order outside the team adds nothing.
        assertEquals("15.00", text(a.findViewById(R.id.tv_ckc_ljsy)));
        assertEquals("20.00", text(a.findViewById(R.id.tv_ckc_txje)));
        assertEquals(u.nickname, text(a.findViewById(R.id.tv_ckc_name)));
        assertEquals(u.inviteCode, text(a.findViewById(R.id.tv_ckc_yqm)));
        u.money = 120;
        // Pausing and resuming makes the screen fetch again, so the changed balance appears as
        // "120.00".
        c.pause().resume();
        waitText(a.findViewById(R.id.tv_ckc_ktxed), "120.00");
    }

    @Test
    public void renamesTheMaker() throws Exception {
        StandInServer.User u = maker("13900001011");
        ChuangKeCentreActivity a = open(u, "0.00").get();
        a.findViewById(R.id.tv_ckc_name).performClick();
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null)).setText("阿创");
        // Confirms the rename dialog after its text field is filled.
        clickInDialog("确定");
        waitText(a.findViewById(R.id.tv_ckc_name), "阿创");
        // The new nickname is also stored on the server's user, not just shown.
        assertEquals("阿创", u.nickname);
    }

    @Test
    public void asksThePermissionsThenUploadsThePickedAvatar() throws Exception {
        final StandInServer.User u = maker("13900001021");
        ChuangKeCentreActivity a = open(u, "0.00").get();
        a.findViewById(R.id.iv_ckc_tx).performClick();
        // The first tap, without permissions, only requests them, with CAMERA first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second tap, with both permissions granted, shows the source dialog, and "相册" picks
        // from the album.
        a.findViewById(R.id.iv_ckc_tx).performClick();
        clickInDialog("相册");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("face", ".png");
        // The file holds a few bytes and is not a decodable image; the test only waits for the
        // server to record an avatar.
        Files.write(photo.toPath(), "png".getBytes());
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands the result back as the picker would, with one ImageItem under EXTRA_RESULT_ITEMS.
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty avatar on the server's user shows that the upload arrived.
                return !u.avatar.isEmpty();
            }
        });
    }

    @Test
    public void copiesTheInviteCodeAndOpensEachRow() throws Exception {
        StandInServer.User u = maker("13900001031");
        ChuangKeCentreActivity a = open(u, "0.00").get();
        a.findViewById(R.id.tv_ckc_fuzhi).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.inviteCode, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // rows and screens are parallel arrays of 10: tapping row i must start screens[i].
        int[] rows = {R.id.ll_ckc_yjzx, R.id.tv_ckc_cksxy, R.id.tv_ckc_wdck, R.id.tv_ckc_tgmx, R.id.tv_ckc_wdtjr,
                R.id.tv_ckc_sqyxwa, R.id.tv_ckc_hbffzx, R.id.tv_ckc_ddgl, R.id.tv_ckc_withdrawal, R.id.ll_ckc_ktx};
        Class<?>[] screens = {PerformanceCenterActivity.class, ChuangKeBusinessSchoolActivity.class, MyChuangKeActivity.class,
                TuiGuangMingXiActivity.class, MyRecommenderActivity.class, MarketingCopywritingActivity.class,
                RedEnvelopesDistributionCenterActivity.class, BillGuanLiActivity.class, WithdrawalActivity.class, TransferAccountsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity that tap started.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        a.findViewById(R.id.tv_ckc_kfzx).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The service row opens the dialer with ACTION_DIAL and does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void anEmptyInviteCodeCopiesNothing() throws Exception {
        StandInServer.User u = maker("13900001041");
        // The screen is opened with an empty invite code instead of the maker's.
        ChuangKeCentreActivity a = Robolectric.buildActivity(ChuangKeCentreActivity.class,
                new Intent().putExtra("yaoqingma", "")).setup().get();
        a.findViewById(R.id.tv_ckc_fuzhi).performClick();
        // With an empty code nothing is put on the clipboard and no toast appears.
        assertNull(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
