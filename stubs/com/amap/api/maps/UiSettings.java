// Stand-in for the AMap 3D map SDK's UiSettings: the MapView stand-in draws no controls and has no
// gestures, so the switches are taken and change nothing.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setGestureScaleByMapCenter(boolean byCenter) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
