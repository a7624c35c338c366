// Stand-in for Google Maps' CameraPosition, used because the real Maps library needs Google Play
// services on a device, which this host doesn't have.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
