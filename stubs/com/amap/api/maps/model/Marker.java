// Stand-in for the AMap 3D map SDK's Marker: a point on the map, kept in the AMap stand-in's marker list
// until remove().
package com.amap.api.maps.model;

public final class Marker {
    /** Implemented by the map that holds the markers. */
    public interface Host {
        void removeMarker(Marker marker);

        void markerChanged();

        LatLng fromScreen(int x, int y);
    }

    private final Host host;
    private LatLng position;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.markerChanged();
    }

    /** Moves the marker to the point now under that pixel. */
    public void setPositionByPixels(int x, int y) {
        setPosition(host.fromScreen(x, y));
    }

    public void remove() {
        host.removeMarker(this);
    }
}
