/*
 * Base activity for signed-in screens. It sets the shared ctx, pref, api and usr fields. If the
 * stored user is not logged in, it finishes the activity and opens the splash screen. Subclasses
 * must check isFinishing() after super.onCreate before touching usr. The toolbar home button is
 * routed to onBackPressed.
 */
package com.galvabex.gpstracking.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

public abstract class Base extends AppCompatActivity {

    protected final String TAG = "ACS";

    protected Api api;
    protected Pref pref;
    protected Activity ctx;
    protected User usr;
    
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i(TAG, "ActivityBase :: onCreate");
        ctx = this;
		pref = Pref.ins(this);
        api = Api.ins(this);
        usr = pref.getUser();
        // finish() does not stop the subclass's onCreate from running. That is why ActivityMain
        // returns early when isFinishing() is true.
        if (!usr.isLogged()) {
            finish();
            Nav.goSplash(this);
        }
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: 
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
