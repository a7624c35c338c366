// Stand-in for Google Maps' MapView, used because the real one needs Google Play services on a
// device, which this host doesn't have. It draws nothing; it holds one GoogleMap and hands it over.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lifecycle calls the fragments forward; the stand-in has nothing to create, resume, pause or free.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Like the real map, the callback comes later on the main thread, after the caller has
     * finished its own setup.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
