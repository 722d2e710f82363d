// Stand-in for the okhttputils library (com.zhy.http.okhttp): hands every request to OkHttp and
// delivers the callback on the main thread. Setting: the system property "aggregation.server"
// (e.g. http://127.0.0.1:8080) replaces each request's scheme, host and port, keeping path and query.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Points the URL at the "aggregation.server" setting when it is set. */
    public static HttpUrl target(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String server = System.getProperty("aggregation.server");
        if (server == null || server.isEmpty()) {
            return parsed;
        }
        HttpUrl base = HttpUrl.get(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
