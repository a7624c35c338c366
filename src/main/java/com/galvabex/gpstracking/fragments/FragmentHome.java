/*
 * Shows the user's vehicles in a searchable list. The list is kept in a static cache shared by
 * every instance, so a rebuilt screen reuses it and only asks the server when the cache is empty
 * or refresh is tapped. A successful fetch fills the adapter, replaces the cache and tells the
 * activity. A failure or an empty answer shows an error box with retry. The search bar filters the
 * adapter as its text changes.
 */
package com.galvabex.gpstracking.fragments;

import acs.utils.AcsBox;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.adapters.AdapterVehicles;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Analytics;
import com.galvabex.gpstracking.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends Base {

    /**
     * Static, so it outlives the fragment; it stays empty until a fetch returns at least one
     * vehicle.
     */
    private static List<Vehicle> vehicles = new ArrayList<>();

    /**
     * Drops the cached list on log out, so the next user's vehicles are fetched.
     */
    public static void emptyCache() {
        vehicles = new ArrayList<>();
    }

    private AcsBox mBox;
    private AdapterVehicles mAdapter;
    private EditText mShText;
    private RecyclerView mList;
    private View mShCont;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so the adapter and its items live on when the
        // view is rebuilt.
        mAdapter = new AdapterVehicles(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mBox = (AcsBox) v.findViewById(R.id.box);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        mShCont = v.findViewById(R.id.ab_se_cont);
        mShText = (EditText) v.findViewById(R.id.ab_sh_text);

        v.findViewById(R.id.ab_menu).setOnClickListener(this);
        v.findViewById(R.id.ab_refresh).setOnClickListener(this);
        v.findViewById(R.id.ab_search).setOnClickListener(this);
        v.findViewById(R.id.ab_se_back).setOnClickListener(this);

        mShText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, as when the field is cleared, shows every vehicle again.
                mAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only an empty cache leads to a request here, so coming back to this screen costs no
        // network call.
        if (vehicles.size() > 0) mAdapter.setItems(vehicles);
        else loadData();
        Analytics.ins(ctx).screen(Analytics.SCREEN_VEHICLES);
        return v;
    }

    private void loadData() {
        Api.ins(ctx).getVehicles(new L<List<Vehicle>>() {

            @Override
            public void onStart() {
                mBox.setLoading();
            }

            @Override
            public void onSuccess(List<Vehicle> vs) {
                // A missing or empty list takes the error path, so the cache never holds an empty
                // list and the retry box appears.
                if (vs == null || vs.size() == 0) {
                    this.onError("");
                    return;
                }
                mBox.hide();
                mAdapter.setItems(vs);
                // A copy is cached, so later changes to the list passed in do not reach the cache.
                vehicles = new ArrayList<>(vs);
                ctx.updatedVehicles();
            }

            @Override
            public void onError(String error) {
                // Retry runs the whole load again, starting with onStart's loading state.
                mBox.setError(new AcsBox.OnRetryng() {
                    @Override
                    public void onRetryng() {
                        loadData();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {

        // The base handles the menu button; the remaining ids are handled here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ab_search:
                mShCont.setVisibility(View.VISIBLE);
                Util.showKeyboard(mShText);
                break;
            case R.id.ab_se_back:
                mShCont.setVisibility(View.GONE);
                // Clearing the text shows every vehicle again, as the closed bar filters nothing.
                mShText.setText("");
                Util.hideKeyboard(ctx);
                break;
            case R.id.ab_refresh:
                // Refresh always goes to the server and, on success, replaces the cache even when
                // it was already filled.
                loadData();
                break;
            default:
                break;
        }
    }
}
