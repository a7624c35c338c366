/*
 * Sign-in screen. On creation it fetches the site list through Api and fills a spinner with the
 * site names. A tap on the login button, or Done on the password field, checks that both fields
 * are filled and calls Api.logIn with the site at the spinner's position. A non-empty vehicle list
 * in reply counts as success: the user is saved to Pref, Api is recreated, and control passes to
 * the splash screen, which routes on the stored login.
 */
package com.galvabex.gpstracking.activities;

import acs.utils.AcsBox;
import acs.utils.AcsButton;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Site;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Alert;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class ActivityLogin extends Activity implements View.OnClickListener {

    private Context ctx;
    private EditText etClave;
    private EditText etUsuario;
    private AcsButton mLogin;
    private TextView mVersion;
    private Spinner mSite;
    private AcsBox mBox;

    /**
     * Holds sites in the same order as the spinner entries, so a spinner position indexes this
     * list directly. It stays empty until a load succeeds.
     */
    private List<Site> sites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ctx = this;
        sites = new ArrayList<>();

        mBox = (AcsBox) findViewById(R.id.box);
        mVersion = (TextView) findViewById(R.id.version);
        mSite = (Spinner) findViewById(R.id.site);
        etUsuario = (EditText) findViewById(R.id.etUsuario);
        etClave = (EditText) findViewById(R.id.etClave);
        mLogin = (AcsButton) findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        mVersion.setText(getString(R.string.version_x, "0.1.13", 16));

        etClave.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard runs the same path as tapping login. Returning
                // false leaves the editor's own Done handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    mLogin.performClick();
                }
                return false;
            }
        });

        // Creates the Api instance that loadSites then reaches through Api.ins.
        Api.newIns(ActivityLogin.this);
        loadSites();
    }

    private void loadSites() {
        Api.ins(ctx).getSites(new L<Site.SITES>() {
            @Override public void onStart() {
                mBox.setLoading();
            }
            @Override public void onSuccess(Site.SITES ss) {
                // A null or empty site list is handled like a failed request. It shows the retry
                // box, and each retry calls loadSites again.
                if (ss != null && ss.SITES != null && ss.SITES.size() > 0) {
                    mBox.hide();
                    // Copies the list in the order used to build spinnerArray. For example,
                    // spinner position 2 is sites.get(2).
                    sites = new ArrayList<>(ss.SITES);
                    List<String> spinnerArray = new ArrayList<>();
                    for (Site s : ss.SITES) spinnerArray.add(s.getSITE());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            ctx, android.R.layout.simple_spinner_item, spinnerArray);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSite.setAdapter(adapter);
                } else {
                    this.onError("");
                }
            }
            @Override public void onError(String error) {
                mBox.setError(new AcsBox.OnRetryng() {
                    @Override public void onRetryng() {
                        loadSites();
                    }
                });
            }
        });
    }

    @Override public void onClick(final View v) {
        // With no sites yet (still loading, or their request failed) there is no site to sign in
        // to, and no spinner position to read.
        if (sites.isEmpty()) return;
        final User user = new User();
        user.setUsername(etUsuario.getText().toString().trim());
        user.setPassword(etClave.getText().toString().trim());
        user.setSITE(sites.get(mSite.getSelectedItemPosition()));

        // Clears errors left by the previous attempt before validating again.
        etUsuario.setError(null);
        etClave.setError(null);

        // Only the first empty field is flagged. The password is checked only when the username is
        // filled.
        if (user.getUsername().isEmpty()) {
            etUsuario.setError(getString(R.string.required_field));
            etUsuario.requestFocus();
        } else if (user.getPassword().isEmpty()) {
            etClave.setError(getString(R.string.required_field));
            etClave.requestFocus();
        } else {
            Api.ins(this).logIn(user.getUsername(), user.getPassword(), user.getSITE(), new L<List<Vehicle>>() {
                @Override public void onStart() {
                    mLogin.setLoading();
                }
                @Override public void onSuccess(List<Vehicle> vs) {
                    // An empty or null vehicle list is treated as a failed login and shows the
                    // generic error alert.
                    if (vs != null && vs.size() > 0) {
                        mLogin.hideLoading();
                        // The user is saved before the splash starts, so the splash reads it as
                        // logged in and opens the main screen.
                        Pref.ins(ctx).setUser(user);
                        Api.newIns(ActivityLogin.this);
                        Nav.goSplash(ctx);
                        finish();
                    } else {
                        this.onError("");
                    }
                }
                @Override public void onError(String error) {
                    mLogin.hideLoading();
                    Alert.info(ctx , R.string.was_error);
                }
            });
        }
    }
}
