// Part of the OnekeyShare stand-in (ShareSDK, not served): a bare activity that OnekeyShare.show() starts;
// it shows OnekeyShare's dialog and finishes when the dialog closes. Needs a manifest entry, ideally with a
// translucent theme.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class OnekeyShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        OnekeyShare.showDialog(this,
                in.getStringExtra(OnekeyShare.EXTRA_TITLE),
                in.getStringExtra(OnekeyShare.EXTRA_TEXT),
                in.getStringExtra(OnekeyShare.EXTRA_IMAGE_URL),
                in.getStringExtra(OnekeyShare.EXTRA_URL),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
    }
}
