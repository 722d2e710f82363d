// Stand-in for the AMap 3D map SDK's MapView (the vector map renderer is not served): a plain View that
// draws a light background grid that moves with the camera, the markers and the blue "my location" dot,
// pans on drag, zooms on pinch (and with the +/- controls when enabled), reports touches and taps to the
// AMap listeners, and keeps the camera across onSaveInstanceState/onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;

public class MapView extends View {
    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map;
    private final float density;
    private final Paint gridPaint = new Paint();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private float downX, downY, lastX, lastY;
    private boolean dragging, multiTouch;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        map = new AMap(this);
        gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
        gridPaint.setStrokeWidth(Math.max(1f, density));
        textPaint.setTextSize(20f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float delta = (float) (Math.log(detector.getScaleFactor()) / Math.log(2d));
                if (map.scaleByMapCenter()) {
                    map.zoomAbout(delta, getWidth() / 2f, getHeight() / 2f);
                } else {
                    map.zoomAbout(delta, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] camera = savedInstanceState.getDoubleArray(STATE_KEY);
            if (camera != null && camera.length == 3) {
                map.apply(new LatLng(camera[0], camera[1]), (float) camera[2]);
            }
        }
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
        // Nothing is drawn while paused: a running camera animation jumps to its end.
        map.stopAnimation(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putDoubleArray(STATE_KEY, new double[]{map.center.latitude, map.center.longitude, map.zoom});
        }
    }

    public void onDestroy() {
        map.destroy();
        icons.clear();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        drawGrid(canvas, w, h);
        if (map.myLocation != null) {
            drawMyLocation(canvas);
        }
        for (Marker marker : new ArrayList<>(map.markers)) {
            drawMarker(canvas, marker);
        }
        if (map.areZoomControlsShown()) {
            drawButton(canvas, zoomInRect(), "+");
            drawButton(canvas, zoomOutRect(), "\u2212");
        }
        if (map.isMyLocationButtonShown()) {
            drawButton(canvas, locationButtonRect(), "\u25CE");
        }
    }

    private void drawGrid(Canvas canvas, int w, int h) {
        double world = map.worldSize();
        double spacing = 64d * density;
        double left = AMap.worldX(map.center.longitude, world) - w / 2d;
        double top = AMap.worldY(map.center.latitude, world) - h / 2d;
        for (double x = Math.ceil(left / spacing) * spacing - left; x < w; x += spacing) {
            canvas.drawLine((float) x, 0, (float) x, h, gridPaint);
        }
        for (double y = Math.ceil(top / spacing) * spacing - top; y < h; y += spacing) {
            canvas.drawLine(0, (float) y, w, (float) y, gridPaint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        double[] p = map.toScreen(map.myLocation);
        float cx = (float) p[0];
        float cy = (float) p[1];
        double metersPerPixel = Math.cos(Math.toRadians(map.myLocation.latitude)) * 2d * Math.PI * 6378137d / map.worldSize();
        float accuracyPx = (float) (map.myLocationAccuracy / metersPerPixel);
        if (accuracyPx > 0) {
            fillPaint.setColor(Color.argb(0x30, 0x1E, 0x88, 0xE5));
            canvas.drawCircle(cx, cy, accuracyPx, fillPaint);
        }
        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, 9f * density, fillPaint);
        fillPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(cx, cy, 7f * density, fillPaint);
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        float x, y;
        Point pinned = marker.pinnedPixel();
        if (pinned != null) {
            x = pinned.x;
            y = pinned.y;
        } else if (marker.geoPosition() != null) {
            double[] p = map.toScreen(marker.geoPosition());
            x = (float) p[0];
            y = (float) p[1];
        } else {
            return;
        }
        Drawable icon = iconFor(marker.icon());
        if (icon == null) {
            float r = 8f * density;
            fillPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(x - (marker.anchorU() - 0.5f) * 2 * r, y - (marker.anchorV() - 0.5f) * 2 * r, r, fillPaint);
            return;
        }
        int iw = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
        int ih = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
        int left = Math.round(x - marker.anchorU() * iw);
        int top = Math.round(y - marker.anchorV() * ih);
        icon.setBounds(left, top, left + iw, top + ih);
        icon.draw(canvas);
    }

    private Drawable iconFor(BitmapDescriptor descriptor) {
        if (descriptor == null || descriptor.getResourceId() == 0) {
            return null;
        }
        int id = descriptor.getResourceId();
        Drawable d = icons.get(id);
        if (d == null) {
            try {
                d = getResources().getDrawable(id, getContext().getTheme());
            } catch (Resources.NotFoundException e) {
                return null;
            }
            icons.put(id, d);
        }
        return d;
    }

    private void drawButton(Canvas canvas, RectF r, String label) {
        fillPaint.setColor(Color.argb(0xE6, 0xFF, 0xFF, 0xFF));
        canvas.drawRoundRect(r, 4 * density, 4 * density, fillPaint);
        textPaint.setColor(Color.DKGRAY);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(label, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    private RectF zoomInRect() {
        float s = 40 * density, m = 12 * density;
        return new RectF(getWidth() - m - s, getHeight() - m - 2 * s, getWidth() - m, getHeight() - m - s);
    }

    private RectF zoomOutRect() {
        float s = 40 * density, m = 12 * density;
        return new RectF(getWidth() - m - s, getHeight() - m - s, getWidth() - m, getHeight() - m);
    }

    private RectF locationButtonRect() {
        float s = 40 * density, m = 12 * density;
        return new RectF(m, getHeight() - m - s, m + s, getHeight() - m);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch && event.getPointerCount() == 1) {
                    if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        map.panBy(lastX - x, lastY - y);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && !multiTouch) {
                    tap(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        if (map.areZoomControlsShown() && zoomInRect().contains(x, y)) {
            map.zoomAbout(1f, getWidth() / 2f, getHeight() / 2f);
        } else if (map.areZoomControlsShown() && zoomOutRect().contains(x, y)) {
            map.zoomAbout(-1f, getWidth() / 2f, getHeight() / 2f);
        } else if (map.isMyLocationButtonShown() && locationButtonRect().contains(x, y)) {
            if (map.myLocation != null) {
                map.animateCamera(CameraUpdateFactory.changeLatLng(map.myLocation), 500, null);
            }
        } else {
            performClick();
            map.dispatchClick(x, y);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
