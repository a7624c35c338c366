// Stand-in for Google Maps' LatLng, used because the real Maps library needs Google Play services
// on a device, which this host doesn't have.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
