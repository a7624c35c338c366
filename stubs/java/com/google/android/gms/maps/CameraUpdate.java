// Stand-in for Google Maps' CameraUpdate, used because the real Maps library needs Google Play
// services on a device, which this host doesn't have. It is the target to move to and, if given,
// the zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
