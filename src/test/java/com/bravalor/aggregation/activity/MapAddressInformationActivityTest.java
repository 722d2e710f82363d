/*
 * Drives the map address picker against a location fix passed through the "amap.location" system
 * property. open sets the fix, builds the screen and waits until its name view has an address.
 * confirm taps the address row and returns the RESULT_OK intent. pick chains the two so other
 * tests can get a chosen place. One test checks that the fix centres the map and that a tap moves
 * the returned place, and the other checks that teardown destroys the location client.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapAddressInformationActivityTest extends ServerTest {

    /** The map screen opened by start on a location fix ("lat,lng,adcode,city"), once the fix has arrived. */
    private static MapAddressInformationActivity open(Intent start, String fix) throws Exception {
        // The property has to be set before setup, because the screen reads the fix while it is
        // being built.
        System.setProperty("amap.location", fix);
        try {
            MapAddressInformationActivity a = Robolectric.buildActivity(MapAddressInformationActivity.class, start).setup().get();
            final TextView name = a.findViewById(R.id.tv_mai_name);
            // The name stays empty until the fix has been turned into an address, so non-empty
            // text means the screen is ready.
            waitFor(() -> name.getText().length() > 0);
            return a;
        } finally {
            // Clearing the property in finally keeps the fix from leaking into later tests, even
            // when the wait throws.
            System.clearProperty("amap.location");
        }
    }

    /** Confirms the place shown and returns the screen's RESULT_OK answer. */
    private static Intent confirm(MapAddressInformationActivity a) {
        a.findViewById(R.id.ll_mai_dizhi).performClick();
        // Confirming finishes the screen, so its result is final by the time it is read.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /** What a user picks by confirming the place of the fix (used by the screens that start this one). */
    public static Intent pick(Intent start, String fix) throws Exception {
        return confirm(open(start, fix));
    }

    @Test
    public void fixCentresTheMapAndATapDropsAPinThatIsReturned() throws Exception {
        MapAddressInformationActivity a = open(new Intent().putExtra("mapWhere", "2"), "39.9087,116.3975,110101,北京市");
        final TextView name = a.findViewById(R.id.tv_mai_name);
        final String fixAddress = name.getText().toString();
        MapView map = a.findViewById(R.id.map_mai);
        Point centre = map.getMap().getProjection().toScreenLocation(new LatLng(39.9087, 116.3975));
        // The fix's coordinate projects to the exact middle of the view (integer halves), which
        // shows the map was centred on the fix.
        assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), centre);
        // A down and an up 50 ms apart, 100 px right of and 100 px above the centre, make a tap
        // north-east of the fix.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre.x + 100, centre.y - 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, centre.x + 100, centre.y - 100, 0));
        // Waiting for the name to change from the fix's address shows that the tapped point has
        // been resolved.
        waitFor(() -> !name.getText().toString().equals(fixAddress));
        Intent result = confirm(a);
        double lat = Double.parseDouble(result.getStringExtra("weidu"));
        double lng = Double.parseDouble(result.getStringExtra("jingdu"));
        // North-east of the fix means a larger latitude and longitude, and the upper limits keep
        // the 100 px offset within a small distance.
        assertTrue(lat > 39.9087 && lng > 116.3975 && lat < 39.92 && lng < 116.41);
        // The returned "weizhi" must be the address shown on screen.
        assertEquals(name.getText().toString(), result.getStringExtra("weizhi"));
    }

    @Test
    public void leavingTheMapReleasesTheLocationClient() {
        ActivityController<MapAddressInformationActivity> c = Robolectric.buildActivity(MapAddressInformationActivity.class,
                new Intent().putExtra("mapWhere", "2")).setup();
        // The private client is taken before teardown so it can still be checked after destroy.
        AMapLocationClient client = ReflectionHelpers.getField(c.get(), "mlocationClient");
        c.pause().stop().destroy();
        assertTrue((Boolean) ReflectionHelpers.getField(client, "destroyed"));
    }
}
