// Stand-in for the AMap 3D map SDK's CameraUpdate: a camera change (new centre and/or new zoom) that
// AMap.moveCamera/animateCamera applies. A null target keeps the centre, a NaN zoom keeps the zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
