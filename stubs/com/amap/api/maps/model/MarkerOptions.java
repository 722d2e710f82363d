// Stand-in for the AMap 3D map SDK's MarkerOptions: the position a Marker is made from. The MapView
// stand-in draws every marker as a dot, so the icon and anchor are taken and not kept.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
