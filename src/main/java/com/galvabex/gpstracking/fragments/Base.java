/*
 * Base class for the app's screens. It keeps the host activity as ActivityMain in ctx and handles
 * the two shared action-bar buttons: the menu button opens the drawer and the back button acts as
 * a system back press.
 */
package com.galvabex.gpstracking.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;

public class Base extends Fragment implements View.OnClickListener {

    public static final String TAG = "ACS";
    protected ActivityMain ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, so subclasses must call super.onCreate before they use ctx.
        ctx = (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_menu:
                ctx.openDrawer();
                break;
            case R.id.ab_back:
                ctx.onBackPressed();
                break;
            default:
                break;
        }
    }
}
