// Stand-in for the AMap 3D map SDK's Projection: converts between LatLng and MapView pixels with the
// map's current camera (Web Mercator, 256 px tiles scaled by screen density).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] p = map.toScreen(latLng);
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }
}
