// Stand-in for the AMap 3D map SDK's AMap controller (the map renderer is not served): holds the camera
// (centre + zoom) and the markers of one MapView stand-in, switches the location source on, hands touches
// and taps to the listeners, and maps points to pixels and back (256 px for 360 degrees at zoom 0, scaled
// by screen density, the same in both directions).
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    final List<Marker> markers = new ArrayList<>();
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }

        @Override
        public void markerChanged() {
            view.invalidate();
        }

        @Override
        public LatLng fromScreen(int x, int y) {
            return AMap.this.fromScreen(x, y);
        }
    };

    // Camera: central Beijing at city zoom until moved.
    private LatLng center = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;

    private OnMapTouchListener touchListener;
    private OnMapClickListener clickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    /** Not animated: the camera is at the target at once and the callback hears onFinish. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        activateSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        activateSource();
    }

    private void activateSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            // Fixes handed to this listener are dropped, so no my-location dot is ever placed,
            // unlike the SDK.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        }
    }

    // ---- used by MapView and Projection ----

    void destroy() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        markers.clear();
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void dispatchClick(float x, float y) {
        if (clickListener != null) {
            clickListener.onMapClick(fromScreen(x, y));
        }
    }

    /**
     * Latitude uses the same linear scale as longitude, unlike the SDK's Mercator projection; at
     * zoom 10 and density 1 this gives 256*1024/360 ≈ 728 px per degree on both axes.
     */
    private double pixelsPerDegree() {
        return 256d * view.getResources().getDisplayMetrics().density * Math.pow(2d, zoom) / 360d;
    }

    Point toScreen(LatLng latLng) {
        double s = pixelsPerDegree();
        return new Point((int) Math.round((latLng.longitude - center.longitude) * s + view.getWidth() / 2d),
                (int) Math.round((center.latitude - latLng.latitude) * s + view.getHeight() / 2d));
    }

    LatLng fromScreen(double x, double y) {
        double s = pixelsPerDegree();
        return new LatLng(center.latitude - (y - view.getHeight() / 2d) / s,
                center.longitude + (x - view.getWidth() / 2d) / s);
    }
}
