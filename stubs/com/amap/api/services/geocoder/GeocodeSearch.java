// Stand-in for the AMap search SDK's GeocodeSearch (online search service not served). Reverse
// geocoding answers asynchronously on the main thread with code 1000: the formatted address is built
// from the point; city and adcode come from the system property "amap.location" ("lat,lng,adcode,city",
// the same setting the location stand-in reads) when set, else they are empty. District and city code
// are not known offline and stay empty.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    static final int CODE_OK = 1000;
    static final int CODE_INVALID_PARAMS = 1901;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l == null) {
                    return;
                }
                if (query == null || query.point == null) {
                    l.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                } else {
                    l.onRegeocodeSearched(new RegeocodeResult(describe(query.point)), CODE_OK);
                }
            }
        });
    }

    static RegeocodeAddress describe(LatLonPoint point) {
        String city = "";
        String adCode = "";
        String setting = System.getProperty("amap.location");
        if (setting != null) {
            String[] p = setting.split(",", 4);
            if (p.length == 4) {
                adCode = p[2].trim();
                city = p[3].trim();
            }
        }
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        String coords = String.format(Locale.US, "%s%.6f, %s%.6f",
                lat >= 0 ? "北纬" : "南纬", Math.abs(lat), lng >= 0 ? "东经" : "西经", Math.abs(lng));
        String formatted = city.isEmpty() ? coords : city + " " + coords;
        return new RegeocodeAddress(formatted, city, "", adCode, "");
    }
}
