/*
 * Lists the user's event notifications. They are fetched from the server each time the view is
 * created and again on the refresh button. A null answer shows the error box with retry, and an
 * empty one shows the empty state. Any other list hides the box and fills the adapter.
 */
package com.galvabex.gpstracking.fragments;

import acs.utils.AcsBox;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.adapters.AdapterNotifications;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.utils.Analytics;

import java.util.List;

public class FragmentNotifications extends Base {

    private AcsBox mBox;
    private AdapterNotifications mAdapter;
    private RecyclerView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across view rebuilds, though each rebuild still reloads the list.
        mAdapter = new AdapterNotifications(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notifications, container, false);
        mBox = (AcsBox) v.findViewById(R.id.box);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        v.findViewById(R.id.ab_menu).setOnClickListener(this);
        v.findViewById(R.id.ab_refresh).setOnClickListener(this);

        // Unlike the vehicle list, events are never cached, so each rebuild of the view costs a
        // request.
        loadData();
        Analytics.ins(ctx).screen(Analytics.SCREEN_NOTIFICATIONS);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The base handles the menu button; only refresh is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ab_refresh:
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        Api.ins(ctx).getEvents(new L<List<Event>>() {

            @Override
            public void onStart() {
                mBox.setLoading();
            }

            @Override
            public void onSuccess(List<Event> es) {
                // Null counts as a failure, but an empty list is a valid answer with nothing to
                // show.
                if (es == null) this.onError("");
                else if (es.size() == 0) mBox.setEmpty();
                else {
                    mBox.hide();
                    mAdapter.setItems(es);
                }
            }

            @Override
            public void onError(String error) {
                // Retry repeats the whole load, so the box goes back to loading first.
                mBox.setError(new AcsBox.OnRetryng() {
                    @Override
                    public void onRetryng() {
                        loadData();
                    }
                });
            }
        });
    }
}
