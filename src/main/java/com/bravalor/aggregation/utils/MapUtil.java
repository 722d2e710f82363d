/*
 * Checks whether the Gaode, Baidu or Tencent map apps are installed, by package name, and opens a
 * driving route in one of them through its URI scheme. Each open method builds the URI from the
 * start and destination coordinates and names. startMap then sends an ACTION_VIEW intent limited
 * to that app's package. A start latitude of exactly 0 leaves the start out. A null start name
 * becomes 我的位置 and a null destination name becomes empty.
 */
package com.bravalor.aggregation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bravalor.aggregation.base.BaseApplication;

/**
 * 第三方地图（高德/百度/腾讯）的安装检测与路线导航
 */
public class MapUtil {
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    private static boolean isInstallPackage(String packageName) {
        try {
            // Looked up through the application context; NameNotFoundException means the app is
            // not installed.
            BaseApplication.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开高德地图驾车路线规划（坐标为gcj02）
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder builder = new StringBuilder("amapuri://route/plan?sourceApplication=")
                .append(Uri.encode(context.getPackageName()));
        if (slat != 0) {
            // Names are Uri-encoded because they may contain Chinese text or reserved characters,
            // while coordinates are appended as plain doubles.
            builder.append("&sname=").append(Uri.encode(sname == null ? "我的位置" : sname))
                    .append("&slat=").append(slat)
                    .append("&slon=").append(slon);
        }
        builder.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(dname == null ? "" : dname))
                .append("&dev=0")
                .append("&t=0");
        startMap(context, PN_GAODE_MAP, builder.toString());
    }

    /**
     * 打开百度地图驾车路线规划（坐标为gcj02）
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder builder = new StringBuilder("baidumap://map/direction?mode=driving&");
        if (slat != 0) {
            // Baidu packs the coordinates and name into one value, for example
            // origin=latlng:lat,lon|name:..., and the trailing & joins it to the destination part.
            builder.append("origin=latlng:").append(slat).append(",").append(slon)
                    .append("|name:").append(Uri.encode(sname == null ? "我的位置" : sname)).append("&");
        }
        builder.append("destination=latlng:").append(dlat).append(",").append(dlon)
                .append("|name:").append(Uri.encode(dname == null ? "" : dname))
                .append("&coord_type=gcj02")
                .append("&src=").append(Uri.encode(context.getPackageName()));
        startMap(context, PN_BAIDU_MAP, builder.toString());
    }

    /**
     * 打开腾讯地图驾车路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=")
                .append(Uri.encode(context.getPackageName()));
        if (slat != 0) {
            // Tencent takes the start name in from and the coordinates in fromcoord as "lat,lon".
            builder.append("&from=").append(Uri.encode(sname == null ? "我的位置" : sname))
                    .append("&fromcoord=").append(slat).append(",").append(slon);
        }
        builder.append("&to=").append(Uri.encode(dname == null ? "" : dname))
                .append("&tocoord=").append(dlat).append(",").append(dlon);
        startMap(context, PN_TENCENT_MAP, builder.toString());
    }

    private static void startMap(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to the package means startActivity throws
        // ActivityNotFoundException when that app is absent, so check with the matching Installed
        // method first.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
