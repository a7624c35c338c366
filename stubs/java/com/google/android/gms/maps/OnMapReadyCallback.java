// Stand-in for Google Maps' OnMapReadyCallback, used because the real Maps library needs Google
// Play services on a device, which this host doesn't have.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
