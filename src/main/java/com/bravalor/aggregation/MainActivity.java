/*
 * Hosts the four main tabs and starts location once permission exists. Radio changes map to
 * indices 0–3 and go through showTab, which creates each page on first use and swaps pages in one
 * synchronous transaction. Both the immediate grant path and the permission callback end in
 * locationGranted.
 */
package com.bravalor.aggregation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravalor.aggregation.Home.view.Homes;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.Theaggregation.view.Thesaggregation;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.cheer.view.Cheers;
import com.bravalor.aggregation.utils.PreferenceUtils;

/**
 * 主页：首页、加油、创客礼包、我的 四个标签
 */
public class MainActivity extends BaseActivity {
    /**
     * Ties the permission callback to this request; results carrying any other code are ignored.
     */
    private static final int REQUEST_LOCATION = 100;
    /**
     * Slot i holds tab i's fragment, or null until that tab is first shown. Fragments are only
     * hidden, never removed, so each page keeps its state across switches.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * The value -1 means no tab is shown yet, so the first showTab skips the hide step.
     */
    private int current = -1;
    private RadioGroup rg_main;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rg_main = findViewById(R.id.rg_main);
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_main_home) {
                    showTab(0);
                } else if (checkedId == R.id.rb_main_cheer) {
                    showTab(1);
                } else if (checkedId == R.id.rb_main_package) {
                    showTab(2);
                } else if (checkedId == R.id.rb_main_my) {
                    showTab(3);
                }
            }
        });
        // Called directly because the listener only fires on a checked change, not for the
        // starting state.
        showTab(0);
    }

    @Override
    protected void initData() {
        //定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked. A denial leaves location off with no
        // retry here.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationGranted();
        }
    }

    //记录已授权，开始定位
    private void locationGranted() {
        PreferenceUtils.setPrefString(this, "isQuanXian", "1");
        baseApplication.dingwei();
    }

    //每个标签的页面在第一次选中时创建
    private void showTab(int index) {
        // Reselecting the visible tab returns early, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Indices 0, 1 and 2 pick Homes, Cheers and Thesaggregation; any other index gets My.
            fragments[index] = index == 0 ? new Homes() : index == 1 ? new Cheers() : index == 2 ? new Thesaggregation() : new My();
            ft.add(R.id.fl_main, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        // commitNow applies the change before returning, so current is updated only after the
        // pages have actually switched.
        ft.commitNow();
        current = index;
    }
}
