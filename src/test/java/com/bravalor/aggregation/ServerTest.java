package com.bravalor.aggregation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;


import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server in-process and points the app's HTTP stand-in at it. */
public abstract class ServerTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("aggregation.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("aggregation.server");
    }

    /**
     * What a test set going answers on the main thread (requests, image loads): it lands in this test, not in the
     * next one's start. The windows left open are closed, so that the screens' own countdown threads lay out nothing.
     */
    @After
    public void settle() throws Exception {
        online();
        final Map<?, ?> imageJobs = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Glide.get(RuntimeEnvironment.getApplication()), "engine"), "jobs");
        waitFor(() -> requestsAnswered() && imageJobs.isEmpty());
        for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
    }

    /** The client the app had before intercept(), while one is in place. */
    private static OkHttpClient network;

    /** Until online() or the test's end, every request the app sends goes through this interceptor first. */
    protected static void intercept(Interceptor interceptor) {
        if (network == null) {
            network = OkHttpUtils.getClient();
        }
        OkHttpUtils.initClient(network.newBuilder().addInterceptor(interceptor).build());
    }

    /** Every request fails as it does without a network. */
    protected static void offline() {
        intercept(chain -> {
            throw new IOException("no network");
        });
    }

    protected static void online() {
        if (network != null) {
            OkHttpUtils.initClient(network);
            network = null;
        }
    }

    /** Every request sent has been answered, and the main looper has run what the answers posted. */
    private static boolean requestsAnswered() {
        Dispatcher http = OkHttpUtils.getClient().dispatcher();
        return http.runningCallsCount() + http.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until every request sent has been answered there. */
    protected static void waitForRequests() throws Exception {
        waitFor(ServerTest::requestsAnswered);
    }

    /**
     * A list screen, opened online or offline, once its opening load is over: a refresh that fails ends, and once
     * online a refresh shows the first page. A load-more that fails ends too, and the next one loads the page it missed.
     */
    protected static void pagesAfterFailures(BGARefreshLayout layout, final RecyclerView list, int first, final int all) throws Exception {
        waitForRequests();
        offline();
        layout.beginRefreshing();
        waitForRequests();
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, layout.getCurrentRefreshStatus());
        online();
        layout.beginRefreshing();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == first);
        offline();
        layout.beginLoadingMore();
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // the footer hides after 300 ms
        assertFalse(layout.isLoadingMore());
        online();
        layout.beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A user on the server, logged in on the device as the login screen stores it. */
    protected static StandInServer.User loggedIn(String mobile) {
        StandInServer.User u = server.newUser(mobile);
        u.token = "token" + u.id;
        server.byToken.put(u.token, u);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uToken", u.token);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", u.id + "");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userPhone", mobile);
        return u;
    }

    /** A logged-in user who has bought a maker package: payments never complete here, so the test raises the level itself. */
    protected static StandInServer.User maker(String mobile) {
        StandInServer.User u = loggedIn(mobile);
        u.level = 1;
        return u;
    }
}
