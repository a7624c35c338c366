/*
 * Builds and sends the app's server requests through one shared Post object, and posts the push
 * token to a separate fixed endpoint. A single instance is kept: ins reuses it, and newIns
 * rebuilds it, which rereads the stored user. When that user is logged in, the constructor sets
 * the site's web service URL and adds the site key, user name and password as base parameters. The
 * data calls then add only their api name and arguments. Results reach the caller through the L
 * callback passed to each call.
 */
package com.galvabex.gpstracking.controllers;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.Position;
import com.galvabex.gpstracking.models.Response;
import com.galvabex.gpstracking.models.Site;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Post;
import com.galvabex.gpstracking.utils.Pref;

import java.util.List;

public class Api {

    /**
     * Both endpoints can be overridden with the tracker.sites and tracker.token system properties;
     * otherwise the defaults given here are used.
     */
    private static final String URL_SITES = System.getProperty("tracker.sites", "https://st.tracker.example/st.php");
    private static final String URL_TOKEN = System.getProperty("tracker.token", "https://apps.tracker.example/lite/notif/");

    private static Api instance;

    private User usr;
    private Post post;

    private Api(Context ctx) {

        this.usr = Pref.ins(ctx).getUser();
        this.post = new Post();

        if (usr.isLogged()) {
            post.setUrl(getApiUrlBySite(usr.getSITE()));
            post.addParamBase("sitekey", usr.getSITE().getURL());
            post.addParamBase("usr", usr.getUsername());
            post.addParamBase("pwd", usr.getPassword());
        }
    }

    public static Api ins(Context ctx) {
        if (instance == null) {
            instance = new Api(ctx);
        }
        return instance;
    }

    public static Api newIns(Context ctx) {
        instance = new Api(ctx);
        return instance;
    }

    private String getApiUrlBySite(Site site) {
        return String.format("%s://%s/ws/", site.getPROTOCOL().toLowerCase(), site.getURL());
    }

    public void getSites(L<Site.SITES> callback) {
        post.addParam("s", "_ALL");
        post.send(URL_SITES, Site.SITES.class, callback);
    }

    /**
     * Sets the URL and credentials itself from its arguments. The shared Post only has them as
     * base parameters when the stored user was already logged in when this instance was built.
     */
    public void logIn(String usr, String pwd, Site site, L<List<Vehicle>> callback) {
        post.setUrl(getApiUrlBySite(site));
        post.addParam("api", "Vehicles");
        post.addParam("sitekey", site.getURL());
        post.addParam("usr", usr);
        post.addParam("pwd", pwd);
        post.send(new TypeToken<List<Vehicle>>() {
        }.getType(), callback);
    }

    public void getVehicles(L<List<Vehicle>> callback) {
        post.addParam("api", "Vehicles");
        post.send(new TypeToken<List<Vehicle>>() {
        }.getType(), callback);
    }

    public void getVehicleHistory(String id, String dat, L<List<Position>> callback) {
        post.addParam("api", "VehicleHistory");
        post.addParam("veh", id);
        post.addParam("dat", dat);
        post.send(new TypeToken<List<Position>>() {
        }.getType(), callback);
    }

    public void getEvents(int ago, L<List<Event>> callback) {
        post.addParam("api", "Events");
        post.addParam("ago", ago);
        post.send(new TypeToken<List<Event>>() {
        }.getType(), callback);
    }

    /**
     * The two shorthands differ only in the ago value they pass on: 3600 here, 600 in
     * getEventsNtf.
     */
    public void getEvents(L<List<Event>> callback) {
        getEvents(3600, callback);
    }

    public void getEventsNtf(L<List<Event>> callback) {
        getEvents(600, callback);
    }

    public void sendVehicleCommand(String id_vehicle, String command, L<List<Response>> callback) {
        post.addParam("api", "VehicleCommand");
        post.addParam("veh", id_vehicle);
        post.addParam("cmd", command);
        post.send(new TypeToken<List<Response>>() {
        }.getType(), callback);
    }

    public void sendFirebase(String token, L<String> callback) {

        // A new Post is used so the shared one's URL and base parameters are not sent. The site
        // code and credentials come from the user read at construction.
        Post post_fire = new Post();

        post_fire.addParam("ev", "1");
        post_fire.addParam("t", token);
        post_fire.addParam("c", usr.getSITE().getCODE());
        post_fire.addParam("u", usr.getUsername());
        post_fire.addParam("p", usr.getPassword());
        post_fire.send(URL_TOKEN, String.class, callback);

    }

    public void sendFirebaseLogin(String token, L<String> callback) {

        Post post_fire = new Post();

        post_fire.addParam("ev", "1");
        post_fire.addParam("t", token);
        post_fire.addParam("c", usr.getSITE().getCODE());
        post_fire.addParam("u", usr.getUsername());
        post_fire.addParam("p", usr.getPassword());
        // Same request as sendFirebase, plus l set to "1".
        post_fire.addParam("l", "1");
        post_fire.send(URL_TOKEN, String.class, callback);

    }

}
