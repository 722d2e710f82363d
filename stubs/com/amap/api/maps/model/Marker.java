// Stand-in for the AMap 3D map SDK's Marker: an icon placed on the map, kept in the AMap stand-in's
// marker list until remove(). setPositionByPixels pins it to a screen pixel (it then stays there while
// the camera moves) until the next setPosition.
package com.amap.api.maps.model;

import android.graphics.Point;

public final class Marker {
    /** Implemented by the map that holds the markers. */
    public interface Host {
        void removeMarker(Marker marker);

        void markerChanged();

        LatLng fromScreen(int x, int y);
    }

    private final Host host;
    private LatLng position;
    private Point pinnedPixel;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean removed;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        if (pinnedPixel != null) {
            return host.fromScreen(pinnedPixel.x, pinnedPixel.y);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pinnedPixel = null;
        host.markerChanged();
    }

    public void setPositionByPixels(int x, int y) {
        this.pinnedPixel = new Point(x, y);
        host.markerChanged();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeMarker(this);
        }
    }

    // Read by the MapView stand-in when drawing.
    public Point pinnedPixel() {
        return pinnedPixel;
    }

    public LatLng geoPosition() {
        return position;
    }

    public BitmapDescriptor icon() {
        return icon;
    }

    public float anchorU() {
        return anchorU;
    }

    public float anchorV() {
        return anchorV;
    }
}
