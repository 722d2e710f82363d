package com.bravalor.aggregation;

import android.content.Intent;

import com.bravalor.aggregation.Home.view.Homes;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.Theaggregation.view.Thesaggregation;
import com.bravalor.aggregation.activity.NavigationPageActivity;
import com.bravalor.aggregation.cheer.view.Cheers;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.fragment.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Test
    public void launcherLeadsToFourTabs() throws Exception {
        System.setProperty("amap.location", "39.9087,116.3975,110101,北京市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        NavigationPageActivity guide = Robolectric.buildActivity(NavigationPageActivity.class).setup().get();
        guide.findViewById(R.id.tv_guide_skip).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "39.9087".equals(PreferenceUtils.getPrefString(main, "appLatitude", ""));
            }
        });
        assertEquals("1", PreferenceUtils.getPrefString(main, "isQuanXian", ""));
        main.findViewById(R.id.rb_main_cheer).performClick();
        main.findViewById(R.id.rb_main_package).performClick();
        main.findViewById(R.id.rb_main_my).performClick();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof Homes && tabs.get(1) instanceof Cheers
                && tabs.get(2) instanceof Thesaggregation && tabs.get(3) instanceof My);
    }

    @After
    public void forgetTheFix() {
        System.clearProperty("amap.location");
    }
}
