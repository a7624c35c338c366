/*
 * Shows one event. The event is read from the arguments in onCreate, and its fields fill the text
 * views in onCreateView. The map is requested asynchronously there and gets a marker at the
 * event's coordinates in onMapReady. The MapView needs the host's lifecycle passed on, so
 * onResume, onPause, onDestroyView and onLowMemory forward each step to it.
 */
package com.galvabex.gpstracking.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.utils.Analytics;

/**
 * One event's details and its place on the map.
 */
public class FragmentEvent extends Base implements OnMapReadyCallback {

    private Event event;
    private MapView mMapView;

    /**
     * The event travels in the arguments Bundle under "event", as FragmentVehicle's vehicle does.
     */
    public static Fragment ins(Event e) {
        FragmentEvent f = new FragmentEvent();
        Bundle b = new Bundle();
        b.putSerializable("event", e);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that event is set before onCreateView and onMapReady use it.
        event = (Event) getArguments().getSerializable("event");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event, container, false);

        mMapView = (MapView) v.findViewById(R.id.map_view);
        // The MapView must get onCreate before getMapAsync; savedInstanceState lets it restore its
        // own state.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        // Fills the header and details from the event; speed is text, so "112" shows as "112
        // km/h".
        v.findViewById(R.id.ab_back).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.ab_title)).setText(event.getName());
        ((TextView) v.findViewById(R.id.name)).setText(event.getName());
        ((TextView) v.findViewById(R.id.plate)).setText(event.getPlate());
        ((TextView) v.findViewById(R.id.event)).setText(event.getEvent());
        ((TextView) v.findViewById(R.id.date)).setText(event.getDate());
        ((TextView) v.findViewById(R.id.address)).setText(event.getAddress());
        ((TextView) v.findViewById(R.id.speed)).setText(String.format("%s km/h", event.getSpeed()));

        Analytics.ins(ctx).screen(Analytics.SCREEN_EVENT, event.getName());
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(event.getLatitude(), event.getLongitude());
        // Marker and camera use the same LatLng, so the event's place is centred at zoom level 16.
        googleMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_a)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view belongs to this fragment's view, so it is destroyed with the view rather
        // than in onDestroy.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on so the map can free memory too.
        mMapView.onLowMemory();
    }
}
