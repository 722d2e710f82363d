// Stand-in for the AMap location SDK's client (a device service). startLocation delivers one fix on
// the main thread, read from the system property "amap.location" ("lat,lng,adcode,city"); without it
// the listener gets error code 12 (no location available).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onLocationChanged(read());
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    static AMapLocation read() {
        String setting = System.getProperty("amap.location");
        if (setting != null) {
            String[] p = setting.split(",", 4);
            if (p.length == 4) {
                return new AMapLocation(0, "success", Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2].trim(), p[3].trim());
            }
        }
        return new AMapLocation(12, "缺少定位权限或无法定位", 0, 0, null, null);
    }
}
