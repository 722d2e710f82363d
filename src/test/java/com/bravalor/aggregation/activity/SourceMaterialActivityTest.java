/*
 * Checks the moments material screen, the marketing copy screen and the two image viewers. image
 * reaches into a post's nested image list, and images builds the intent the viewers read. Both
 * lists page as 10, then 12 after loading more, and the moments banner must end with as many items
 * as the server's "Moments" banners. Tapping an image opens FangDaTwoActivity at that image. A
 * long press first asks for the camera permission, and once permissions are granted it asks and
 * then saves. Both lists recover after being opened offline, and both viewers open at position 1.
 */
package com.bravalor.aggregation.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.bean.AlbumIndexBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.HomeRoutes;
import server.MakerRoutes;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.clickInDialog;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.pull;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SourceMaterialActivityTest extends ServerTest {

    /** The image-th image of the row-th post of the list. */
    private static View image(RecyclerView list, int row, int image) {
        // Each post row holds its own list of images.
        return ((RecyclerView) list.getChildAt(row).findViewById(R.id.rcv_ism_img)).getChildAt(image);
    }

    private static Intent images(String... urls) {
        ArrayList<AlbumIndexBean.DataBean.ImagesBean> list = new ArrayList<>();
        for (String url : urls) {
            // Only pic_cover is set in the JSON, so every other field of the bean keeps its
            // default.
            list.add(new com.google.gson.Gson().fromJson("{\"pic_cover\":\"" + url + "\"}", AlbumIndexBean.DataBean.ImagesBean.class));
        }
        Bundle b = new Bundle();
        b.putSerializable("imgList", list);
        // Position 1 means the viewers must open on the second image.
        return new Intent().putExtra("iposition", 1).putExtras(b);
    }

    @Test
    public void momentsShowBannerAndPagesAndATapOpensTheImage() throws Exception {
        loggedIn("13900004001");
        final SourceMaterialActivity a = Robolectric.buildActivity(SourceMaterialActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_sm);
        rows(list, 10);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner loads apart from the list, so its count is polled until it matches
                // the server's "Moments" banners.
                return ((BGABanner) a.findViewById(R.id.banner_sm_lbt)).getItemCount()
                        == server.area(HomeRoutes.class).banners.get("Moments").size();
            }
        });
        assertEquals("朋友圈素材 1", text(list.getChildAt(0).findViewById(R.id.tv_ism_name)));
        BGARefreshLayout layout = a.findViewById(R.id.rl_sm_refresh);
        pull(layout, list, true, 12);
        layout.endLoadingMore();
        pull(layout, list, false, 10);
        // This taps the second image of the first post.
        image(list, 0, 1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FangDaTwoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("iposition", 0));
        // The viewer gets the whole post's image list, which here holds two images, and the index
        // of the tapped image.
        assertEquals(2, ((List<?>) open.getSerializableExtra("imgList")).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real decoder, which tells the image's type as a device does
    public void marketingCopyPagesAndALongPressAsksThenSavesTheImage() throws Exception {
        loggedIn("13900004002");
        MarketingCopywritingActivity a = Robolectric.buildActivity(MarketingCopywritingActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_mc);
        rows(list, 10);
        assertEquals("社区营销文案 1", text(list.getChildAt(0).findViewById(R.id.tv_ism_name)));
        pull((BGARefreshLayout) a.findViewById(R.id.rl_mc_refresh), list, true, 12);
        // Without grants the long press only requests permissions, and CAMERA comes first in that
        // request.
        image(list, 0, 0).performLongClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Camera and storage are both granted, so the next long press goes on to the save dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image(list, 0, 0).performLongClick();
        clickInDialog("确定");
        // The save runs after the dialog is confirmed, so the test waits for its toast.
        waitForToast("图片已保存到相册");
    }

    @Test
    public void materialListsOpenedOfflineRecoverFromFailedPulls() throws Exception {
        loggedIn("13900004003");
        offline();
        SourceMaterialActivity a = Robolectric.buildActivity(SourceMaterialActivity.class).setup().get();
        MarketingCopywritingActivity b = Robolectric.buildActivity(MarketingCopywritingActivity.class).setup().get();
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_sm_refresh), (RecyclerView) a.findViewById(R.id.rcv_sm), 10, 12);
        pagesAfterFailures((BGARefreshLayout) b.findViewById(R.id.rl_mc_refresh), (RecyclerView) b.findViewById(R.id.rcv_mc), 10, 12);
    }

    @Test
    public void theViewerOpensAtTheTappedImage() throws Exception {
        MakerRoutes m = server.area(MakerRoutes.class);
        // Three images at position 1 must give a three-page pager on the second page.
        FangDaTwoActivity a = Robolectric.buildActivity(FangDaTwoActivity.class, images(m.image("a"), m.image("b"), m.image("c"))).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager_fdt);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The other viewer reads the same extras, so two images must give two pages, again on the
        // second page.
        FangDaActivity b = Robolectric.buildActivity(FangDaActivity.class, images(m.image("a"), m.image("b"))).setup().get();
        ViewPager pager2 = b.findViewById(R.id.vpf_fd);
        assertEquals(2, pager2.getAdapter().getCount());
        assertEquals(1, pager2.getCurrentItem());
    }
}
