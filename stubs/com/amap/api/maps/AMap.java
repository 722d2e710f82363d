// Stand-in for the AMap 3D map SDK's AMap controller (map renderer not served): holds the camera
// (centre + zoom), the markers, the location layer and the listeners of one MapView stand-in, and does
// the camera moves (animated with a ValueAnimator on the main thread).
package com.amap.api.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final double MAX_SIN_LAT = 0.9999;

    private final MapView view;
    private final UiSettings uiSettings;
    private final Projection projection;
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

    // Camera: defaults to central Beijing at city zoom until moved.
    LatLng center = new LatLng(39.90923, 116.397428);
    float zoom = 10f;

    private OnMapTouchListener touchListener;
    private OnMapClickListener clickListener;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    LatLng myLocation;
    float myLocationAccuracy;

    private ValueAnimator animator;
    private CancelableCallback animationCallback;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                AMap.this.view.invalidate();
            }
        });
        this.projection = new Projection(this);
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
        stopAnimation(true);
        apply(update.target, update.zoom);
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        stopAnimation(true);
        final LatLng fromCenter = center;
        final float fromZoom = zoom;
        final LatLng toCenter = update.target != null ? update.target : center;
        final float toZoom = Float.isNaN(update.zoom) ? zoom : clampZoom(update.zoom);
        if (durationMs <= 0) {
            apply(toCenter, toZoom);
            if (callback != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
            return;
        }
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMs);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                apply(new LatLng(fromCenter.latitude + (toCenter.latitude - fromCenter.latitude) * f,
                                fromCenter.longitude + (toCenter.longitude - fromCenter.longitude) * f),
                        fromZoom + (toZoom - fromZoom) * f);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) {
                    return; // stopAnimation already reported it
                }
                animator = null;
                CancelableCallback cb = animationCallback;
                animationCallback = null;
                if (!cancelled) {
                    apply(toCenter, toZoom);
                }
                if (cb != null) {
                    if (cancelled) cb.onCancel();
                    else cb.onFinish();
                }
            }
        });
        animator = a;
        animationCallback = callback;
        a.start();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    // ---- used by MapView and Projection ----

    private void updateLocationLayer() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null && sourceActive) {
                        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        myLocationAccuracy = location.getAccuracy();
                        view.invalidate();
                    }
                }
            });
        } else if ((!myLocationEnabled || locationSource == null) && sourceActive) {
            sourceActive = false;
            if (locationSource != null) {
                locationSource.deactivate();
            }
        }
        if (!myLocationEnabled) {
            myLocation = null;
        }
        view.invalidate();
    }

    /** Stops a running camera animation; it ends at its target (finish) or where it is (cancel). */
    void stopAnimation(boolean cancel) {
        ValueAnimator a = animator;
        if (a == null) {
            return;
        }
        CancelableCallback cb = animationCallback;
        if (!cancel) {
            a.end(); // onAnimationEnd applies the target and reports onFinish
            return;
        }
        animator = null;
        animationCallback = null;
        a.cancel();
        if (cb != null) {
            cb.onCancel();
        }
    }

    void destroy() {
        stopAnimation(true);
        myLocationEnabled = false;
        updateLocationLayer();
        markers.clear();
    }

    boolean isMyLocationButtonShown() {
        return uiSettings.myLocationButtonEnabled && myLocationEnabled;
    }

    boolean areZoomControlsShown() {
        return uiSettings.zoomControlsEnabled;
    }

    boolean scaleByMapCenter() {
        return uiSettings.gestureScaleByMapCenter;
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

    void apply(LatLng target, float newZoom) {
        if (target != null) {
            center = target;
        }
        if (!Float.isNaN(newZoom)) {
            zoom = clampZoom(newZoom);
        }
        view.invalidate();
    }

    void panBy(float dx, float dy) {
        stopAnimation(true);
        center = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
        view.invalidate();
    }

    /** Zooms by delta levels keeping the geographic point under (focusX, focusY) on that pixel. */
    void zoomAbout(float delta, float focusX, float focusY) {
        stopAnimation(true);
        LatLng anchor = fromScreen(focusX, focusY);
        zoom = clampZoom(zoom + delta);
        double[] p = toScreen(anchor);
        center = fromScreen(view.getWidth() / 2f + (float) (p[0] - focusX),
                view.getHeight() / 2f + (float) (p[1] - focusY));
        view.invalidate();
    }

    static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    double worldSize() {
        return 256d * view.getResources().getDisplayMetrics().density * Math.pow(2d, zoom);
    }

    static double worldX(double lng, double world) {
        return (lng + 180d) / 360d * world;
    }

    static double worldY(double lat, double world) {
        double s = Math.max(-MAX_SIN_LAT, Math.min(MAX_SIN_LAT, Math.sin(Math.toRadians(lat))));
        return (0.5d - Math.log((1d + s) / (1d - s)) / (4d * Math.PI)) * world;
    }

    double[] toScreen(LatLng latLng) {
        double world = worldSize();
        double x = worldX(latLng.longitude, world) - worldX(center.longitude, world) + view.getWidth() / 2d;
        double y = worldY(latLng.latitude, world) - worldY(center.latitude, world) + view.getHeight() / 2d;
        return new double[]{x, y};
    }

    LatLng fromScreen(double x, double y) {
        double world = worldSize();
        double wx = worldX(center.longitude, world) + x - view.getWidth() / 2d;
        double wy = worldY(center.latitude, world) + y - view.getHeight() / 2d;
        double lng = wx / world * 360d - 180d;
        double lat = Math.toDegrees(2d * Math.atan(Math.exp((0.5d - wy / world) * 2d * Math.PI)) - Math.PI / 2d);
        return new LatLng(lat, lng);
    }
}
