// Stand-in for Google Maps' Marker, used because the real Maps library needs Google Play services
// on a device, which this host doesn't have. GoogleMap.addMarker makes it from the options.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
