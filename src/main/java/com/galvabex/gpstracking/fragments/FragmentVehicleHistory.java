/*
 * Shows one vehicle's position history for a chosen time range, both as a route on a map and as a
 * list. onCreate reads the user and the vehicle and sets the default range. onCreateView wires the
 * views and starts loading the map. Clicks on the date labels open pickers that edit cal_from and
 * cal_to in place, and the load button sends that range to Api. A successful reply fills the list
 * and moves the polyline and the two markers, which onMapReady creates, so the map must be ready
 * before a route can be drawn.
 */
package com.galvabex.gpstracking.fragments;

import acs.utils.AcsButton;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.adapters.AdapterPositions;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Position;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Alert;
import com.galvabex.gpstracking.utils.Analytics;
import com.galvabex.gpstracking.utils.Pref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentVehicleHistory extends Base
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {


    /* FIELDS */
    private User user;
    private Vehicle vehicle;
    /**
     * Markers for the first and last point of the loaded route. They are created in onMapReady and
     * only moved in showRoute.
     */
    private Marker mMkrA, mMkrB;

    /**
     * Start and end of the queried range. The pickers mutate these objects directly, and onCreate
     * moves cal_from back one day.
     */
    private Calendar cal_from = Calendar.getInstance();
    private Calendar cal_to = Calendar.getInstance();


    /* VIEWS */
    private GoogleMap mMap;
    private MapView mMapView;
    private Polyline mPoly;
    private View mAbChooseDates;
    private TabLayout mTabs;
    private RecyclerView mList;
    private AdapterPositions mAdapter;
    private View mDates;
    private AcsButton mLoad;
    private TextView mDateFrom, mDateTo;



    /* CONSTRUCT */
    public static Fragment ins(Vehicle vehicle){
        // Stores the vehicle under the "vehicle" key, which onCreate reads back with the same
        // name.
        FragmentVehicleHistory f = new FragmentVehicleHistory();
        Bundle b = new Bundle();
        b.putSerializable("vehicle", vehicle);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = Pref.ins(ctx).getUser();
        vehicle = (Vehicle) getArguments().getSerializable("vehicle");

        mAdapter = new AdapterPositions(ctx);
        // Makes the default range the 24 hours before the fragment was created.
        cal_from.add(Calendar.DAY_OF_MONTH, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vehicle_history, container, false);

        mMapView = (MapView) v.findViewById(R.id.map_view);
        // The MapView must receive lifecycle calls; the overrides below forward the others.
        mMapView.onCreate(savedInstanceState);
        // onMapReady runs later, and only from then on do mMap, mPoly and the markers exist.
        mMapView.getMapAsync(this);

        mAbChooseDates = v.findViewById(R.id.ab_choose_dates);

        mTabs = (TabLayout) v.findViewById(R.id.tabs);

        mList = (RecyclerView) v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        mDates = v.findViewById(R.id.dates);
        mLoad = (AcsButton) v.findViewById(R.id.load);
        mDateFrom = (TextView) v.findViewById(R.id.date_from);
        mDateTo = (TextView) v.findViewById(R.id.date_to);

        // The fragment handles every click itself, and onClick dispatches on the view id. ab_back
        // has no case in that switch, so only super.onClick sees it.
        v.findViewById(R.id.ab_back).setOnClickListener(this);
        mAbChooseDates.setOnClickListener(this);
        mLoad.setOnClickListener(this);
        mDateFrom.setOnClickListener(this);
        mDateTo.setOnClickListener(this);

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the position list over the map, and any other tab hides the list so
                // the map is visible.
                if (tab.getPosition() == 0)
                    mList.setVisibility(View.VISIBLE);
                else
                    mList.setVisibility(View.GONE);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Fills both date labels with the default range before the user picks anything.
        showValues();

        Analytics.ins(ctx).screen(Analytics.SCREEN_VEHICLE_HISTORY, vehicle.getName());
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ab_choose_dates:
                toggleChooseDates();
                break;
            case R.id.date_from:
                datePicker(cal_from);
                break;
            case R.id.date_to:
                datePicker(cal_to);
                break;
            case R.id.load:
                loadHistory();
                break;
        }
    }


    private void toggleChooseDates(){
        // While the dates panel is open, a back listener is passed to ctx.onBack that toggles the
        // panel again. hideChooseDates passes null to release it.
        if (mDates.getVisibility() == View.VISIBLE)
            hideChooseDates();
        else{
            mDates.setVisibility(View.VISIBLE);
            ctx.onBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChooseDates();
                }
            });
        }
    }

    private void hideChooseDates(){
        ctx.onBack(null);
        mDates.setVisibility(View.GONE);
    }


    private void showValues(){
        // Display format only, in 12-hour time with an am/pm marker. The query in loadHistory uses
        // its own 24-hour format.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
        mDateFrom.setText(sdf.format(cal_from.getTime()));
        mDateTo.setText(sdf.format(cal_to.getTime()));
    }

    /**
     * The date dialog is chained into timePicker, so each edit sets the date first and then the
     * time on the same Calendar field. Picker months are zero-based, like Calendar.MONTH, so m is
     * stored as is.
     */
    private void datePicker(final Calendar c){
        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                c.set(Calendar.YEAR, y);
                c.set(Calendar.MONTH, m);
                c.set(Calendar.DATE, d);
                timePicker(c);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
    }

    private void timePicker(final Calendar c){
        new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int m) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, m);
                showValues();
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }

    private void loadHistory(){
        // The range is sent as one string: the from and to times, each as
        // year-month-day_hour:minute in 24-hour time, joined by a single space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
        String dat = String.format("%s %s", sdf.format(cal_from.getTime()), sdf.format(cal_to.getTime()));

        Api.ins(ctx).getVehicleHistory(vehicle.getID(), dat, new L<List<Position>>() {
            @Override
            public void onStart() {
                mLoad.setLoading();
            }

            @Override
            public void onSuccess(List<Position> ps) {
                // A null list is treated like a failure, so the same onError hides the spinner and
                // shows the error alert.
                if (ps == null)
                    onError("");
                else if (ps.size() == 0){
                    mLoad.hideLoading();
                    Alert.info(ctx, R.string.no_data_history_available);
                }else{
                    // Only a non-empty result replaces the list, redraws the route and closes the
                    // dates panel.
                    mLoad.hideLoading();
                    mAdapter.setItems(ps);
                    showRoute(ps);
                    hideChooseDates();
                }
            }

            @Override
            public void onError(String error) {
                mLoad.hideLoading();
                Alert.info(ctx, R.string.was_error_try);
            }
        });
    }


    private void showRoute(List<Position> ps){
        // Every point goes into both the polyline list and the bounds, so the camera later fits
        // the whole route.
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        List<LatLng> latLngs = new ArrayList<>();
        for (Position p : ps) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            latLngs.add(latLng);
            boundBuilder.include(latLng);
        }

        // The markers and camera move only when there are points, because building empty bounds
        // throws. The polyline is still set, so an empty list clears it.
        if (latLngs.size() > 0){
            mMkrA.setPosition(latLngs.get(0));
            mMkrB.setPosition(latLngs.get(latLngs.size() - 1));
            // Fits the route into the view with 300 px of padding on each side.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 300));
        }
        mPoly.setPoints(latLngs);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location loc) {
                // Jumps to the device location only while the camera target's latitude is exactly
                // 0. After the site move below, that is only when the site latitude is 0.
                if (mMap.getCameraPosition().target.latitude == 0)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(loc.getLatitude(), loc.getLongitude()), 16f));
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng position) {

            }
        });
        // The first view centres on the user's site at zoom 10.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(user.getSITE().getLAT(), user.getSITE().getLON()), 10f));


        // One options object is reused for both markers. Each icon call changes it just before
        // addMarker, and both markers start at (0, 0) until showRoute moves them.
        MarkerOptions mkr = new MarkerOptions();
        mkr.position(new LatLng(0, 0));

        PolylineOptions polyFG = new PolylineOptions();
        polyFG.width(20);
        polyFG.color(ContextCompat.getColor(ctx, R.color.pink));
        polyFG.geodesic(true);
        // An empty 20 px pink geodesic line that showRoute fills with points.
        mPoly = mMap.addPolyline(polyFG);

        mMkrA = mMap.addMarker(mkr.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_a)));
        mMkrB = mMap.addMarker(mkr.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_b)));
    }


    @Override
    public void onResume() {
        // The MapView gets the fragment's lifecycle events, as it requires.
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
        // The MapView was created in onCreateView, so it is destroyed together with the view.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map keep its default marker click behaviour.
        return false;
    }

}
