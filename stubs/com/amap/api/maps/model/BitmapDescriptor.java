// Stand-in for the AMap 3D map SDK's BitmapDescriptor (marker icon): names the app resource that the
// MapView stand-in draws for a marker.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id (0 for the default pin); read by the MapView stand-in. */
    public int getResourceId() {
        return resourceId;
    }
}
