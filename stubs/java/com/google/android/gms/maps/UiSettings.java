// Stand-in for Google Maps' UiSettings, used because the real Maps library needs Google Play
// services on a device, which this host doesn't have.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
