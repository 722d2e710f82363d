/*
 * Tests the tab that rb_main_my opens in MainActivity: the profile it shows, nickname editing, and
 * avatar upload from album and camera. It also checks which screens the tab's rows open, depending
 * on login and member level. The static fields My.member_level and My.nickname survive from one
 * test to the next, so each test resets them. meTab waits until the shown name agrees with the
 * expected one and, when a user is set, with My.nickname too. Changes the app sends are checked on
 * the server's User objects, which the test sees change in place.
 */
package com.bravalor.aggregation.My;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.*;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import server.MeRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.activity.BankCardActivityTest.tapInDialog;
import static com.bravalor.aggregation.activity.BankCardActivityTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTest extends ServerTest {

    /** My's statics outlive the tab: a user an earlier test left there would open the maker rows. */
    @Before
    public void forgetTheLastProfile() {
        My.member_level = 0;
        My.nickname = null;
    }

    /**
     * Builds MainActivity, switches to the rb_main_my tab and waits for the given name. The
     * controller is returned so a test can pause and resume the tab later.
     */
    private static ActivityController<MainActivity> meTab(String name) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.rb_main_my).performClick();
        showsName(c.get(), name);
        return c;
    }

    /** The adapter shows the name and, once logged in, My has taken the same profile (level and nickname). */
    private static void showsName(final Activity a, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView t = a.findViewById(R.id.tv_m_name);
                // While My.uid is empty only the shown text is checked; otherwise My.nickname must
                // match as well.
                return t != null && name.equals(t.getText().toString()) && (My.uid.isEmpty() || name.equals(My.nickname));
            }
        });
    }

    private static Intent opens(Activity a, int row, Class<?> screen) {
        a.findViewById(row).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Compares full class names, so a screen with the same simple name in another package
        // fails the check.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheProfileAndSavesTheNickname() throws Exception {
        StandInServer.User u = loggedIn("13800000201");
        MainActivity main = meTab(u.nickname).get();
        assertEquals("邀请码：" + u.inviteCode, ((TextView) main.findViewById(R.id.tv_m_yqm)).getText().toString());
        // Tapping the name opens a dialog whose text field starts with the current nickname; the
        // field is replaced below and then confirmed.
        main.findViewById(R.id.tv_m_name).performClick();
        ((EditText) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), u.nickname, false)).setText("小王");
        tapInDialog("确定");
        showsName(main, "小王");
        // The server changed the same User object, so the new nickname shows there directly.
        assertEquals("小王", u.nickname);
    }

    @Test
    public void uploadsThePickedAvatar() throws Exception {
        final StandInServer.User u = loggedIn("13800000202");
        MainActivity main = meTab(u.nickname).get();
        main.findViewById(R.id.iv_m_head).performClick();
        // Without the camera permission the first tap only asks for it. After CAMERA and
        // WRITE_EXTERNAL_STORAGE are granted, the second tap shows the choice of source.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.iv_m_head).performClick();
        tapInDialog("相册");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // Five bytes written to a cache file serve as the picked image; the server must receive
        // exactly these bytes.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        ImageItem item = new ImageItem();
        item.path = new File(main.getCacheDir(), "face.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(item.path)) {
            out.write(bytes);
        }
        // Answers the picker with ImagePicker's result code and a list of one item whose path is
        // that file.
        shadowOf(main).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent()
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !u.avatar.isEmpty();
            }
        });
        // The avatar value is the key the upload is stored under on the server side.
        assertArrayEquals(bytes, server.area(MeRoutes.class).uploads.get(u.avatar));

        main.findViewById(R.id.iv_m_head).performClick();
        tapInDialog("拍照");
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        final String first = u.avatar;
        ImageItem shot = new ImageItem();
        shot.path = new File(main.getCacheDir(), "shot.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(shot.path)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4});
        }
        // Counts uploads before the camera result so that exactly one new upload can be checked.
        int uploads = server.area(MeRoutes.class).uploads.size();
        shadowOf(main).receiveResult(camera, ImagePicker.RESULT_CODE_ITEMS, new Intent()
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(shot))));
        waitFor(() -> !u.avatar.equals(first));
        // Waits out any further request, so that a second upload would be counted.
        waitForRequests();
        assertEquals(uploads + 1, server.area(MeRoutes.class).uploads.size());
        // The third byte tells the files apart: 4 for the shot, 1 for the album picture.
        assertEquals(4, server.area(MeRoutes.class).uploads.get(u.avatar)[2]);
    }

    @Test
    public void rowsOpenTheirScreensBehindLoginAndLevel() throws Exception {
        // Logged out, the tab shows its default name, and the row that later opens
        // JiaYouBillActivity leads to login.
        opens(meTab("用户名").get(), R.id.tv_m_jy, LoginActivity.class);
        StandInServer.User u = loggedIn("13800000203");
        ActivityController<MainActivity> c = meTab(u.nickname);
        MainActivity main = c.get();
        // At level 0 the maker row answers with a toast.
        main.findViewById(R.id.tv_m_wdck).performClick();
        waitForToast("您还未成为聚合创客用户，请到聚合创客认购");
        opens(main, R.id.tv_m_jy, JiaYouBillActivity.class);
        opens(main, R.id.tv_m_hf, TelephoneBillTwoActivity.class);
        opens(main, R.id.tv_m_yhk, BankCardActivity.class);
        opens(main, R.id.tv_m_bjhy, NoContentActivity.class);
        main.findViewById(R.id.tv_m_yqhy).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share intent carries its title and URL in onekeyshare extras.
        assertEquals("便民生活 http://www.citylife.example/index.html", share.getStringExtra("cn.sharesdk.onekeyshare.TITLE")
                + " " + share.getStringExtra("cn.sharesdk.onekeyshare.URL"));
        main.findViewById(R.id.ll_m_lxkf).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        // The level is raised on the server, and after a pause and resume the test waits for
        // My.member_level to read 2 before tapping the centre row.
        u.level = 2;
        c.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return My.member_level == 2;
            }
        });
        // At level 2 the centre row opens ChuangKeCentreActivity and passes the invite code as
        // yaoqingma.
        assertEquals(u.inviteCode, opens(main, R.id.ll_lma_ckzx, ChuangKeCentreActivity.class).getStringExtra("yaoqingma"));
    }
}
