/*
 * Downloads an image URL on a new thread with one shared OkHttp client and saves the bytes into
 * the public Pictures collection, then shows a success or failure toast on the main thread.
 * saveImage first checks that the bytes decode as an image and takes the file extension from the
 * decoded MIME type. On Android Q and later it inserts a MediaStore row and writes through its
 * stream. On earlier versions it writes a file into the Pictures directory and hands it to the
 * media scanner.
 */
package com.bravalor.aggregation.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片并保存到相册
 */
public class ImgDonwloads {
    private static final OkHttpClient client = new OkHttpClient();

    public static void donwloadImg(Context context, final String url) {
        // Uses the application context so the toast shown after the thread finishes does not need
        // the calling screen.
        final Context appContext = context.getApplicationContext();
        // Toasts are posted to the main looper rather than shown from the download thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false on a network error, a non-success status, a missing body or bytes
                // that are rejected, so each of these ends in the failure toast.
                boolean saved = false;
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            saved = saveImage(appContext, response.body().bytes());
                        }
                    } finally {
                        // Closed in finally so the response is released even if reading or saving
                        // throws.
                        response.close();
                    }
                } catch (Exception e) {
                    Log.d("ImgDonwloads", "download failed: " + e);
                }
                final boolean result = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, result ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static boolean saveImage(Context context, byte[] bytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, which fills outMimeType and the size without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        String mimeType = options.outMimeType;
        // If BitmapFactory cannot recognise the bytes, outMimeType stays null and nothing is
        // written.
        if (mimeType == null || !mimeType.startsWith("image/")) {
            return false;
        }
        // For example, image/jpeg at time t gives the name IMG_t.jpeg.
        String fileName = "IMG_" + System.currentTimeMillis() + "." + mimeType.substring("image/".length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // The relative path puts the entry under Pictures without a file path.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Returns false only when the directory is missing and cannot be created.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // Registers the new file with the media store so gallery apps can list it.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
        }
        return true;
    }
}
