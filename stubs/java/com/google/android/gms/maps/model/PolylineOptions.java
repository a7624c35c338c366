// Stand-in for Google Maps' PolylineOptions, used because the real Maps library needs Google Play
// services on a device, which this host doesn't have.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    float width = 10;
    int color = 0xff000000;
    boolean geodesic;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
