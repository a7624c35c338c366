/*
 * Shows one vehicle on a map with its latest values and keeps them current by polling the server.
 * The vehicle comes in through the fragment arguments set by ins. Once the map is ready, it places
 * a marker and an empty path line and starts the poll. Each poll fetches all vehicles, picks this
 * one by ID, updates the text fields, moves the marker, extends the path and swaps in the course
 * icon, then schedules itself again. The screen also sends position or engine commands after a
 * captcha, and opens the history screen.
 */
package com.galvabex.gpstracking.fragments;

import acs.utils.Acs;
import acs.utils.AcsButton;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.dialogs.DCaptcha;
import com.galvabex.gpstracking.listeners.LL;
import com.galvabex.gpstracking.models.Response;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Alert;
import com.galvabex.gpstracking.utils.Analytics;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class FragmentVehicle extends Base implements
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {

    /**
     * Delay in ms counted from each answer, success or failure, to the next request, so each cycle
     * lasts 30 seconds plus the request's own time.
     */
    private static final int TIME_REQUEST = 30000; // 30 Seg.

    private AcsButton mEvent;
    private AcsButton mSendCommand;
    private AcsButton mSpeed;
    private AcsButton mTime;
    private GoogleMap mMap;
    private MapView mMapView;
    private Marker mMkr;
    private Polyline mPoly;
    private TextView mAbTitle;
    private TextView mAddress;
    private TextView mLastLocDate;
    private TextView mLastLocTime;
    private TextView mLastUpdDate;
    private TextView mPlate;
    private User usr;
    private Vehicle vehicle;
    private Target mIconTarget;

    private Handler mHandler = new Handler();
    /**
     * Every position shown while the map exists, oldest first. It only grows, so the drawn path
     * covers the whole time the screen was open, with repeated points while the vehicle stands
     * still.
     */
    List<LatLng> mLatLngs = new ArrayList<>();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i(TAG, "mRunnable::run()");
            // Once the screen is gone, a run posted by an answer that was under way ends the poll.
            if (getView() == null) return;
            // Drops any queued run first, so a refresh tap during the wait does not leave a second
            // timer chain behind.
            mHandler.removeCallbacks(mRunnable);
            Api.ins(ctx).getVehicles(new LL<List<Vehicle>>() {

                @Override
                public void onSuccess(List<Vehicle> vs) {
                    if (vs.size() > 0) {
                        for (Vehicle v : vs) {
                            // The answer holds every vehicle. A match on this vehicle's ID updates
                            // the screen; with no match nothing changes, but the poll goes on.
                            if (vehicle.getID().equals(v.getID())) {
                                showVehicleValues(v);
                                break;
                            }
                        }
                    }
                    // Both outcomes reschedule, so the poll keeps going through failures until
                    // onDestroyView removes it.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, TIME_REQUEST);
                }

                @Override
                public void onError(String error) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, TIME_REQUEST);
                }
            });
        }
    };

    /**
     * Builds the screen for a vehicle; onCreate reads this argument, so the fragment must be made
     * this way.
     */
    public static Fragment ins(Vehicle v) {
        FragmentVehicle s = new FragmentVehicle();
        Bundle b = new Bundle();
        b.putSerializable("vehicle", v);
        s.setArguments(b);
        return s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user's site GMT is used in showVehicleValues to format the vehicle's age.
        usr = Pref.ins(ctx).getUser();
        vehicle = (Vehicle) getArguments().getSerializable("vehicle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vehicle, container, false);

        mMapView = (MapView) v.findViewById(R.id.map_view);
        // MapView needs the fragment's lifecycle calls forwarded: onCreate here, and the others
        // below.
        mMapView.onCreate(savedInstanceState);
        // onMapReady, called later, starts the poll.
        mMapView.getMapAsync(this);

        mAbTitle = (TextView) v.findViewById(R.id.ab_title);
        mTime = (AcsButton) v.findViewById(R.id.time);
        mSpeed = (AcsButton) v.findViewById(R.id.speed);
        mEvent = (AcsButton) v.findViewById(R.id.event);
        mPlate = (TextView) v.findViewById(R.id.plate);
        mAddress = (TextView) v.findViewById(R.id.address);
        mLastLocTime = (TextView) v.findViewById(R.id.last_loc_time);
        mLastLocDate = (TextView) v.findViewById(R.id.last_loc_date);
        mLastUpdDate = (TextView) v.findViewById(R.id.last_upd_date);
        mSendCommand = (AcsButton) v.findViewById(R.id.send_command);

        v.findViewById(R.id.ab_back).setOnClickListener(this);
        v.findViewById(R.id.ab_refresh).setOnClickListener(this);
        v.findViewById(R.id.history).setOnClickListener(this);
        mSendCommand.setOnClickListener(this);

        // Fills the text fields from the argument vehicle before the first poll answer arrives.
        showVehicleValues(vehicle);
        Analytics.ins(ctx).screen(Analytics.SCREEN_VEHICLE, vehicle.getName());
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ab_refresh:
                // Runs the poll at once; the run itself cancels the pending delayed one.
                mHandler.post(mRunnable);
                break;
            case R.id.send_command:
                dialogSendCommand();
                break;
            case R.id.history:
                Nav.vehicleHistory(ctx, vehicle);
                break;
            default:
                break;
        }
    }

    private void dialogSendCommand() {

        new MaterialDialog.Builder(ctx)
                .title(R.string.send_command)
                .items("Posici\u00f3n", "Encendido", "Apagado")
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The list closes on the first tap, and the command is sent only after the
                        // captcha is answered.
                        dialog.dismiss();
                        String command = "";
                        switch (text.toString()) {
                            case "Encendido":
                                command = "ENGON";
                                break;
                            case "Apagado":
                                command = "ENGOFF";
                                break;
                            case "Posici\u00f3n":
                                command = "GETPOS";
                                break;
                            default:
                                break;
                        }
                        final String finalCommand = command;

                        DCaptcha.init(ctx, new DCaptcha.OnCaptchaAnswerListener() {
                            @Override
                            public void onCaptchaAnswer() {
                                sendCommand(finalCommand);
                            }
                        });
                        return false;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.cancel)
                .show();
    }

    private void sendCommand(String command) {
        // The button shows loading until an answer arrives; both the success and error paths hide
        // it.
        mSendCommand.setLoading();
        Api.ins(ctx).sendVehicleCommand(vehicle.getID(), command, new LL<List<Response>>() {

            @Override
            public void onSuccess(List<Response> rps) {
                // Only the first response's text is shown; an empty list falls through to the
                // generic error message.
                if (rps.size() > 0) {
                    Response rp = rps.get(0);
                    Alert.info(ctx, rp.getResponse());
                    mSendCommand.hideLoading();
                    return;
                }
                onError("");
            }

            @Override
            public void onError(String error) {
                mSendCommand.hideLoading();
                Alert.info(ctx, R.string.was_error_try);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The my-location dot is drawn, but its centering button is hidden.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.setOnMarkerClickListener(this);

        // The first marker sits at the argument vehicle's position with ic_marker_a; the course
        // icon replaces it once a poll answer arrives.
        LatLng latLng = new LatLng(vehicle.getLatitude(), vehicle.getLongitude());
        MarkerOptions mkrOpts = new MarkerOptions();
        mkrOpts.position(latLng);
        mkrOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_a));
        // Puts the icon's center on the position instead of its bottom middle.
        mkrOpts.anchor(.5f, .5f);
        mMkr = mMap.addMarker(mkrOpts);

        PolylineOptions polyFG = new PolylineOptions();
        // The width is in pixels. The line starts with no points and gets them from mLatLngs as
        // answers arrive.
        polyFG.width(20);
        polyFG.color(ContextCompat.getColor(ctx, R.color.pink));
        polyFG.geodesic(true);
        mPoly = mMap.addPolyline(polyFG);

        // Zoom 16 is set once; later moves in showVehicleValues keep whatever zoom the user has
        // chosen.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        // Polling starts only here, so nothing is fetched until the map exists.
        mHandler.post(mRunnable);
    }

    private void showVehicleValues(Vehicle v) {
        // The title uses the argument vehicle's ID, which the poll has already matched against v's
        // ID.
        mAbTitle.setText(vehicle.getID());
        mTime.setText(v.getAge(usr.getSITE().getGMT()));
        // The speed is shown as given with a km/h suffix; for example, 42 becomes "42 km/h".
        mSpeed.setText(String.format("%s km/h", v.getSpeed()));
        mEvent.setText(v.getEvent());
        mPlate.setText(v.getName());
        mAddress.setText(v.getAddress());
        mLastLocDate.setText(v.getDate());
        mLastUpdDate.setText(v.getSystemDate());

        // Before the map is ready, only the text is updated, and the position is not added to the
        // path.
        if (mMap != null) {
            LatLng latLng = new LatLng(v.getLatitude(), v.getLongitude());
            mLatLngs.add(latLng);

            mMkr.setPosition(latLng);
            mPoly.setPoints(mLatLngs);

            // newLatLng keeps the current zoom level.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

            // The course icon is scaled to 50 dp in pixels and replaces the marker icon. If
            // loading fails, the previous icon stays. Picasso holds the target weakly, so the field
            // keeps it until the icon arrives.
            Picasso.with(ctx).load(v.getCourseIcon()).resize(Acs.px(ctx, 50), Acs.px(ctx, 50)).into(mIconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mMkr.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        // The MapView is resumed before the fragment's own resume, and in onPause it is paused
        // before the fragment.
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
        // The poll ends with the screen.
        mHandler.removeCallbacks(mRunnable);
        // The MapView is destroyed with the view, since it is created in onCreateView.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the map can release memory too.
        mMapView.onLowMemory();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // False keeps the map's default marker behavior, which centers the camera and shows any
        // info window.
        return false;
    }
}
