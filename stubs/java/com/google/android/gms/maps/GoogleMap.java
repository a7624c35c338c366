// Stand-in for Google Maps' GoogleMap, used because the real one needs Google Play services on a
// device, which this host doesn't have. It keeps the markers, polylines and camera the app sets.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    /** A null zoom in the update keeps the current zoom. */
    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom == null ? camera.zoom : update.zoom);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The markers added so far, in order; the stand-in's way for a run to read the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The polylines added so far, in order. */
    public List<Polyline> getPolylines() {
        return polylines;
    }
}
