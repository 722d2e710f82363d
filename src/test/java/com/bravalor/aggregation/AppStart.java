/*
 * Runs the app end to end under Robolectric as a single test. It registers the manifest's content
 * providers, starts the test server and points the app at it through system properties. It then
 * launches the guide screen, taps skip, and builds MainActivity from the intent that tap starts.
 * After letting the main looper run for about two seconds, it draws the window into a PNG and
 * stops the server.
 */
package com.bravalor.aggregation;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bravalor.aggregation.activity.NavigationPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in server, then the launcher in Robolectric (the host
 * here), on to MainActivity, and a screenshot of the main screen in target/main-screen.png.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Android creates the manifest's providers when the app starts; Robolectric, the host here, does not. */
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the provider list from the app's own package info and creates each provider by
        // class name; create(p) hands each one its manifest entry.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    @Test
    public void start() throws Exception {
        createProviders();
        // The port comes from the "port" system property, or 8080 when that is unset.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 8080));
        System.setProperty("aggregation.server", server.url());
        // A location already given on the command line is kept; otherwise a fixed one is supplied.
        if (System.getProperty("amap.location") == null) {
            System.setProperty("amap.location", "39.9087,116.3975,110101,北京市");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the launched screens find the location permission already held.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        NavigationPageActivity guide = Robolectric.buildActivity(NavigationPageActivity.class).setup().get();
        guide.findViewById(R.id.tv_guide_skip).performClick();
        // Robolectric does not launch the next activity itself, so the test reads the intent the
        // skip tap started and builds MainActivity from it.
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fifty rounds of idling the main looper, each followed by a 40 ms sleep, give about 2 s
        // for server replies to arrive and their posted callbacks to run before the screenshot.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        View v = main.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still yields a 1 by 1 image.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative to the working directory, which puts the file under target when run
        // through Maven from the project.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("stand-in server: " + server.url());
        System.out.println("main screen: target/main-screen.png");
        server.stop();
    }
}
