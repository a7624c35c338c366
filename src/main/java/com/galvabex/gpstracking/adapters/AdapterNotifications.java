/*
 * Shows a list of Event rows in a RecyclerView, each with name, event text, plate and age, and
 * opens the event screen through Nav when a row's card is tapped. Items come in only through
 * setItems, which swaps the list and redraws every row. Rows whose event is "Desconocido" are
 * still bound but collapsed. The user is read from Pref once in the constructor, and its site GMT
 * is used for every age text.
 */
package com.galvabex.gpstracking.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.ViewHolder> {

    private List<Event> mItems = new ArrayList<>();
    private ActivityMain ctx;
    /**
     * Snapshot of the stored user taken at construction; a later change to the stored user is not
     * seen by this adapter.
     */
    private User usr;

    public AdapterNotifications(ActivityMain ctx) {
        this.ctx = ctx;
        this.usr = Pref.ins(ctx).getUser();
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * on the next bind.
     */
    public void setItems(List<Event> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int index) {

        final Event item = mItems.get(index);

        vh.name.setText(item.getName());
        vh.event.setText(item.getEvent());
        vh.plate.setText(item.getPlate());
        vh.time.setText(String.format("Hace: %s", item.getAge(usr.getSITE().getGMT())));

        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.event(ctx, item);
            }
        });

        // Holders are recycled, so both branches are needed: without setting VISIBLE, a card
        // hidden for an unknown event would stay hidden when reused for another event. Hidden rows
        // still count in getItemCount.
        if("Desconocido".equalsIgnoreCase(item.getEvent())){
            vh.card.setVisibility(View.GONE);
        }else{
            vh.card.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        View v = LayoutInflater.from(vg.getContext()).inflate(R.layout.row_notifications, vg, false);
        return new AdapterNotifications.ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected View card;
        protected TextView name, event, plate, time;

        public ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            name = (TextView) v.findViewById(R.id.name);
            event = (TextView) v.findViewById(R.id.event);
            plate = (TextView) v.findViewById(R.id.plate);
            time = (TextView) v.findViewById(R.id.time);
        }

    }

}
