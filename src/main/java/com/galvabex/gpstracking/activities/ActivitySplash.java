/*
 * Startup router. It reads the stored user, waits 200 ms, then opens the main screen if that user
 * is logged in and the login screen otherwise. It finishes itself in both cases, so back does not
 * return here.
 */
package com.galvabex.gpstracking.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

public class ActivitySplash extends Activity {

	private Context ctx;
	private User user;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ctx = this;
		user = Pref.ins(ctx).getUser();
		
		new Handler().postDelayed(new Runnable() {
			public void run() { 
				go(); 
			}
		}, 200);
	}

	@Override protected void onPause() {
		super.onPause();
	}

	private void go() {
        if (user.isLogged()) {
            Nav.goMain(ctx);
            finish();
        } else {
            Nav.goLogin(ctx);
            finish();
        }
	}
}
