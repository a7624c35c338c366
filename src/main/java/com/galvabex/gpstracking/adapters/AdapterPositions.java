/*
 * Binds a list of Position records to rows showing an event or speed label, address, date, a time
 * part and course. The list is set through setItems and every row is redrawn. Each bind derives
 * the time from the date text and picks the label and its colour from the event value. No row
 * reacts to taps.
 */
package com.galvabex.gpstracking.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.models.Position;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class AdapterPositions extends RecyclerView.Adapter<AdapterPositions.ViewHolder> {

    private List<Position> mItems = new ArrayList<>();
    private ActivityMain ctx;
    private User usr;

    public AdapterPositions(ActivityMain ctx) {
        this.ctx = ctx;
        this.usr = Pref.ins(ctx).getUser();
    }

    public void setItems(List<Position> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int index) {

        Position item = mItems.get(index);

        // Imprime al usuario la marca de tiempo...

        String[] pats = item.getDate().split(" ");
        String time = "";

        // Time is the second space-separated part of the date: for "A 10:15:00" it is "10:15:00".
        // With no space, pats has one element and time stays empty. Any parts after the second are
        // dropped.
        if (pats.length > 1) {
            time = pats[1];
        }

        // A stop event ("Parada", in any case) shows the word itself in pink. Any other event
        // shows the speed as "N km/h" in black_70, so the speed field repeats it. Both branches
        // set text and colour, so a recycled row never keeps the previous row's colour.
        if ("Parada".equalsIgnoreCase(item.getEvent())) {
            vh.event.setText(item.getEvent());
            vh.event.setTextColor(ContextCompat.getColor(ctx, R.color.pink));
        } else {
            vh.event.setText(String.format("%s km/h", item.getSpeed()));
            vh.event.setTextColor(ContextCompat.getColor(ctx, R.color.black_70));
        }

        vh.address.setText(item.getAddress());
        vh.date.setText(item.getDate());
        vh.time.setText(time);
        vh.course.setText(item.getCourse());
        vh.speed.setText(String.format("%s km/h", item.getSpeed()));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View appAdapterView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_positions, viewGroup, false);
        return new ViewHolder(appAdapterView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected View card;
        protected TextView event, address, date, time, course, speed;

        public ViewHolder(View v) {

            super(v);

            card = v.findViewById(R.id.card);
            event = (TextView) v.findViewById(R.id.event);
            address = (TextView) v.findViewById(R.id.address);
            date = (TextView) v.findViewById(R.id.date);
            time = (TextView) v.findViewById(R.id.time);
            course = (TextView) v.findViewById(R.id.course);
            speed = (TextView) v.findViewById(R.id.speed);

        }

    }

}
