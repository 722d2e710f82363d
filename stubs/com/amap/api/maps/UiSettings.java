// Stand-in for the AMap 3D map SDK's UiSettings: the switches the MapView stand-in honours. Zoom
// controls draw +/- buttons; the location button recentres on the last location fix; gesture scale by
// map centre makes a pinch zoom about the centre instead of the fingers.
package com.amap.api.maps;

public final class UiSettings {
    private final Runnable onChange;
    boolean zoomControlsEnabled = true;
    boolean gestureScaleByMapCenter;
    boolean myLocationButtonEnabled;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }

    public void setGestureScaleByMapCenter(boolean byCenter) {
        gestureScaleByMapCenter = byCenter;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        onChange.run();
    }
}
