// Stand-in for ShareSDK's OnekeyShare (share service, not served): keeps what the caller wants to share;
// show(Context) starts OnekeyShareActivity (the caller passes MobSDK.getContext(), the application, which
// cannot own a dialog), which lists it in a simple dialog.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class OnekeyShare {
    static final String EXTRA_TITLE = "cn.sharesdk.onekeyshare.TITLE";
    static final String EXTRA_TEXT = "cn.sharesdk.onekeyshare.TEXT";
    static final String EXTRA_IMAGE_URL = "cn.sharesdk.onekeyshare.IMAGE_URL";
    static final String EXTRA_URL = "cn.sharesdk.onekeyshare.URL";

    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Intent intent = new Intent(context, OnekeyShareActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
                .putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void showDialog(Activity activity, String title, String text, String imageUrl, String url,
                                  DialogInterface.OnDismissListener onDismiss) {
        StringBuilder sb = new StringBuilder();
        append(sb, "标题", title);
        append(sb, "内容", text);
        append(sb, "图片", imageUrl);
        append(sb, "链接", url);
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("分享")
                .setMessage(sb.length() == 0 ? "没有要分享的内容" : sb.toString())
                .setNegativeButton("关闭", null)
                .create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    private static void append(StringBuilder sb, String label, String value) {
        // Null or empty fields are left out, and when none is left the dialog says there is
        // nothing to share; no platform is offered and nothing is sent, unlike ShareSDK's share
        // panel.
        if (value != null && !value.isEmpty()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(label).append("：").append(value);
        }
    }
}
