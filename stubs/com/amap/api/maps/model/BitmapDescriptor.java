// Stand-in for the AMap 3D map SDK's BitmapDescriptor (a marker icon): the MapView stand-in draws every
// marker as a dot, so it carries nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
