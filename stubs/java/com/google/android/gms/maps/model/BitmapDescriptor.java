// Stand-in for Google Maps' BitmapDescriptor, used because the real Maps library needs Google Play
// services on a device, which this host doesn't have. Holds a drawable resource id or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
