// Stand-in for Google Maps' Polyline, used because the real Maps library needs Google Play services
// on a device, which this host doesn't have. GoogleMap.addPolyline makes it from the options.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final float width;
    private final int color;
    private final boolean geodesic;
    private List<LatLng> points = new ArrayList<>();

    public Polyline(PolylineOptions options) {
        width = options.width;
        color = options.color;
        geodesic = options.geodesic;
    }

    /** Keeps a copy, so later changes to the caller's list show only after the next setPoints. */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
