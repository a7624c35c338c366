/*
 * Lists vehicles newest first, with a search that narrows the shown rows by name and plate, and
 * opens a vehicle screen through Nav on tap. Two lists are kept: mItems holds everything given to
 * setItems, and mItemsFiltered is what the RecyclerView shows. getItemCount and onBindViewHolder
 * read only the filtered list. setItems resets the filter, so a search must be applied again after
 * new data arrives. Each row loads its course icon with Picasso and colours a dot by event.
 */
package com.galvabex.gpstracking.adapters;

import acs.utils.AcsButton;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterVehicles extends RecyclerView.Adapter<AdapterVehicles.ViewHolder> {

    private List<Vehicle> mItems = new ArrayList<>();
    /**
     * Right after setItems this is the same list object as mItems; only filter replaces it with a
     * new list.
     */
    private List<Vehicle> mItemsFiltered = new ArrayList<>();
    private ActivityMain ctx;
    private User usr;

    public AdapterVehicles(ActivityMain ctx) {
        this.ctx = ctx;
        this.usr = Pref.ins(ctx).getUser();
    }

    public void setItems(List<Vehicle> items) {

        // Sorts the caller's list in place, in reverse of getDate's natural order, so the larger
        // date comes first.
        Collections.sort(items, new Comparator<Vehicle>() {
            @Override
            public int compare(Vehicle o1, Vehicle o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });

        this.mItems = items;
        this.mItemsFiltered = mItems;

        notifyDataSetChanged();

    }

    public void filter(String filter) {

        if (filter != null && !filter.equals("")) {

            List<Vehicle> filteredItems = new ArrayList<>();

            for (Vehicle item : mItems) {
                // Name and plate are joined before matching, and both sides are lower-cased. A
                // query can therefore match across the join: name "Van" with plate "AB1" gives
                // "vanab1", which contains "nab".
                if ((item.getName().toLowerCase() + item.getPlate().toLowerCase()).contains(filter.toLowerCase())) {
                    filteredItems.add(item);
                }
            }

            mItemsFiltered = filteredItems;
        } else {
            // A null or empty query shows a fresh copy of all items.
            mItemsFiltered = new ArrayList<>(mItems);
        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mItemsFiltered.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int index) {

        final Vehicle item = mItemsFiltered.get(index);

        // Picasso shows ic_car in the recycled ImageView until the course icon is loaded into it.
        Picasso.with(ctx).load(item.getCourseIcon()).placeholder(R.drawable.ic_car).into(vh.icon_car);

        vh.name.setText(item.getName());
        vh.plate.setText(item.getPlate());
        vh.address.setText(item.getAddress());
        vh.event.setText(item.getEvent());

        // Imprime al usuario la marca de tiempo...

        vh.time.setText(String.format("Hace: %s", item.getAge(usr.getSITE().getGMT())));

        // Only the exact, case-sensitive "Normal" gets a green dot; every other event, null
        // included, gets a pink one.
        if ("Normal".equals(item.getEvent())) {
            vh.dot_event.setBgColor(ContextCompat.getColor(ctx, R.color.green));
        } else {
            vh.dot_event.setBgColor(ContextCompat.getColor(ctx, R.color.pink));
        }

        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.vehicle(ctx, item);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View appAdapterView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_vehicles, viewGroup, false);
        return new ViewHolder(appAdapterView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected View card;
        protected ImageView icon_car;
        protected TextView name, plate, address, time, event;
        protected AcsButton dot_event;

        public ViewHolder(View v) {

            super(v);

            card = v.findViewById(R.id.card);
            icon_car = (ImageView) v.findViewById(R.id.icon_car);
            name = (TextView) v.findViewById(R.id.name);
            plate = (TextView) v.findViewById(R.id.plate);
            address = (TextView) v.findViewById(R.id.address);
            time = (TextView) v.findViewById(R.id.time);
            dot_event = (AcsButton) v.findViewById(R.id.dot_event);
            event = (TextView) v.findViewById(R.id.event);

        }

    }

}
