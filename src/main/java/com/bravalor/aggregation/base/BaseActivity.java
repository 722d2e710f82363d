/*
 * Base for the app's activities: onCreate fixes portrait orientation, hides the soft keyboard,
 * registers the activity with AppManager, tints the status bar on KitKat and later, then drives
 * the subclass through a fixed sequence. Subclasses supply the layout id and the initView,
 * initPresenter and initData hooks, which run in that order after the content view is set. Once
 * they finish, the network is checked and, if none is connected, a dialog offers to open the Wi-Fi
 * settings.
 */
package com.bravalor.aggregation.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.utils.status.SystemBarTintManager;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext = null;
    protected BaseApplication baseApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//屏幕锁定为竖屏

        AppManager.getAppManager().addActivity(this);//添加到管理集合

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_blue_bj);//通知栏所需颜色
        }
        // mContext must be set before validateInternet runs, as both the check and its dialog use
        // it.
        mContext = this;
        baseApplication = (BaseApplication) getApplication();
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getLayoutId());


        initView(savedInstanceState);//初始化视图布局

        initPresenter();

        initData();//初始化数据

        // The check runs last, after the screen is built, and its result is ignored here; a
        // missing network only shows the dialog.
        validateInternet();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        android.view.Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent-status bit and AND with its complement clears it, leaving the
        // other window flags untouched; the change applies once the params are written back with
        // setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initPresenter();

    //检查网络
    public boolean validateInternet() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
        if (manager == null) {
            openWirelessSet();//无网络，弹出无线设置对话框
            return false;
        }
        // Returns true at the first network reported CONNECTED; a null array or no connected entry
        // falls through to the dialog and false.
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        if (null != infos) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        openWirelessSet();//无网络，弹出无线设置对话框
        return false;
    }

    //无线网络设置对话框
    public void openWirelessSet() {
        AlertDialog.Builder network = new AlertDialog.Builder(mContext);
        network.setTitle("网络设置").setMessage("检查网络").setPositiveButton("网络设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);//跳转到设置无线网界面
                mContext.startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        network.show();

    }


}
