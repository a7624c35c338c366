/*
 * Shows a switch bound to the "noti_dialog" preference. It starts from the stored value and writes
 * every change straight back, with no separate save step.
 */
package com.galvabex.gpstracking.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.utils.Analytics;
import com.galvabex.gpstracking.utils.Pref;

/**
 * The app's one setting: alerts shown as a dialog instead of a status-bar notification.
 */
public class FragmentSettings extends Base {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        v.findViewById(R.id.ab_menu).setOnClickListener(this);

        CompoundButton notiDialog = (CompoundButton) v.findViewById(R.id.noti_dialog);
        // The initial state is set before the listener is attached, so it does not trigger a write
        // of the value just read.
        notiDialog.setChecked(Pref.ins(ctx).isNotiDialog());
        notiDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Notif reads the same key when the next event arrives.
                Pref.ins(ctx).setBoolean("noti_dialog", checked);
            }
        });

        // Logs the screen view each time the view is created.
        Analytics.ins(ctx).screen(Analytics.SCREEN_SETTINGS);
        return v;
    }
}
