// Stand-in for the update-app-utils library's UpdateAppUtils (not served on Maven Central): a shared
// builder; update() shows the title and text in a dialog on the foreground activity (found through
// UpdateAppProvider) and, on "立即更新", downloads apkUrl with OkHttp into the app's external files dir
// (Download/), showing and reporting the progress to the UpdateDownloadListener and, when asked for,
// the signature check to the Md5CheckResultListener, all on the main thread. Installing the APK is left
// to the user (the saved path is shown in a toast).
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String apkUrl;
    private String updateTitle = "发现新版本";
    private String updateContent = "";
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener updateDownloadListener;

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.updateContent = content;
        return this;
    }

    /**
     * The UiConfig is stored but never read in this stub, so none of its settings change the
     * dialog, unlike the library, whose update dialog takes its look and texts from it.
     */
    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        if (uiConfig != null) this.uiConfig = uiConfig;
        return this;
    }

    /**
     * Only isCheckWifi, getNotifyImgRes and isNeedCheckMd5 are read from the UpdateConfig in this
     * stub; its other settings have no effect here, unlike the library, which acts on them.
     */
    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        if (updateConfig != null) this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener listener) {
        this.md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    public void update() {
        final Download task = new Download(apkUrl, updateConfig, md5CheckResultListener, updateDownloadListener);
        Activity activity = UpdateAppProvider.foregroundActivity();
        if (activity == null) {
            task.fail(new IllegalStateException("no activity in the foreground (is update.UpdateAppProvider in the manifest?)"));
            return;
        }
        if (TextUtils.isEmpty(apkUrl) || HttpUrl.parse(apkUrl) == null) {
            task.fail(new IllegalArgumentException("bad apk url: " + apkUrl));
            return;
        }
        String message = updateContent == null ? "" : updateContent;
        if (updateConfig.isCheckWifi() && !onWifi(activity)) {
            message += (message.isEmpty() ? "" : "\n\n") + "当前不是WiFi网络，下载将使用移动数据。";
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(updateTitle)
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        task.start(activity);
                    }
                })
                .setNegativeButton("以后再说", null);
        if (updateConfig.getNotifyImgRes() != 0) b.setIcon(updateConfig.getNotifyImgRes());
        b.show();
    }

    private static boolean onWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            return true; // cannot tell: do not warn
        }
    }

    /** One download: its settings are fixed when update() is called. */
    private static final class Download {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String url;
        private final boolean checkSignature;
        private final int icon;
        private final Md5CheckResultListener md5Listener;
        private final UpdateDownloadListener listener;
        private AlertDialog progressDialog;
        private ProgressBar bar;
        private TextView label;
        private int lastProgress = -1;

        Download(String url, UpdateConfig config, Md5CheckResultListener md5Listener, UpdateDownloadListener listener) {
            this.url = url;
            this.checkSignature = config.isNeedCheckMd5();
            this.icon = config.getNotifyImgRes();
            this.md5Listener = md5Listener;
            this.listener = listener;
        }

        void start(final Activity activity) {
            final Context app = activity.getApplicationContext();
            float d = activity.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (20 * d);
            box.setPadding(pad, pad / 2, pad, 0);
            label = new TextView(activity);
            label.setText("正在下载 0%");
            box.addView(label);
            bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            box.addView(bar);
            AlertDialog.Builder b = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle("下载更新")
                    .setView(box)
                    .setCancelable(false);
            if (icon != 0) b.setIcon(icon);
            progressDialog = b.show();
            if (listener != null) listener.onStart();

            File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) dir = new File(app.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            final File target = new File(dir, fileName(url));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        download(target);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                finished(app, target);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                failed(app, e);
                            }
                        });
                    }
                }
            }, "UpdateAppUtils-download").start();
        }

        private static String fileName(String url) {
            HttpUrl parsed = HttpUrl.parse(url);
            List<String> segments = parsed == null ? null : parsed.pathSegments();
            String last = segments == null || segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            return last.toLowerCase().endsWith(".apk") ? last : "update.apk";
        }

        private void download(File target) throws IOException {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File part = new File(target.getPath() + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long done = 0;
                int posted = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent >= 0 && percent != posted) {
                            posted = percent;
                            progress(percent);
                        }
                    }
                }
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        }

        private void progress(final int percent) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (percent == lastProgress) return;
                    lastProgress = percent;
                    bar.setProgress(percent);
                    label.setText("正在下载 " + percent + "%");
                    if (listener != null) listener.onDownload(percent);
                }
            });
        }

        private void finished(Context app, File file) {
            if (lastProgress != 100) {
                lastProgress = 100;
                bar.setProgress(100);
                if (listener != null) listener.onDownload(100);
            }
            dismiss();
            if (checkSignature && md5Listener != null) {
                md5Listener.onResult(sameSigner(app, file));
            }
            if (listener != null) listener.onFinish();
            Toast.makeText(app, "下载完成：" + file.getPath(), Toast.LENGTH_LONG).show();
        }

        private void failed(Context app, Exception e) {
            dismiss();
            fail(e);
            Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
        }

        void fail(Throwable e) {
            if (listener != null) listener.onError(e);
        }

        private void dismiss() {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the activity's window is already gone
                }
            }
        }

        @SuppressWarnings("deprecation")
        private static boolean sameSigner(Context context, File apk) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
                PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null || archive.signatures.length == 0
                        || own.signatures == null || own.signatures.length == 0) {
                    return false;
                }
                return Arrays.equals(md5(archive.signatures[0]), md5(own.signatures[0]));
            } catch (Exception e) {
                return false;
            }
        }

        private static byte[] md5(Signature signature) throws Exception {
            return MessageDigest.getInstance("MD5").digest(signature.toByteArray());
        }
    }
}
