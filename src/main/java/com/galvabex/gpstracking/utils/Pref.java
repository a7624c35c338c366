/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance. Typed getters
 * return fixed defaults for missing keys, and every setter goes through one shared editor that
 * commits at once. Doubles are stored as raw long bits. The User is stored as a Gson JSON string,
 * and an empty string marks the logged-out state.
 */
package com.galvabex.gpstracking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.galvabex.gpstracking.models.Point;
import com.galvabex.gpstracking.models.User;

public class Pref
{
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private static Pref instance;

    private static final String PREF_NAME = "ACS";
    private static final String SETTINGS = "settings";
    private static final String USER = "user";
    private static final String FIREBASE = "firebase";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String LAST_EMAIL = "last_email";
    private static final String LAST_UPD = "last_upd";

    public Pref(Context context)
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The same editor is reused by every setter, and each put is followed by commit(), which
        // writes synchronously before returning.
        editor = sharedPreferences.edit();
    }

    /**
     * Only the Context passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static Pref ins(Context ctx)
    {
        if (instance == null)
            instance = new Pref(ctx);

        return instance;
    }

    /**
     * Missing keys yield defaults: an empty string here, 0 for int and long, and false for
     * boolean.
     */
    public String getString(String key){
        return sharedPreferences.getString(key, "");
    }

    public int getInt(String key){
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key){
        return sharedPreferences.getLong(key, 0);
    }

    public boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    public void setString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void setInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLong(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public void setBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Keeps the exact bit pattern as a long, so 1.0 is stored as 0x3FF0000000000000; a missing key
     * reads back as bits 0, which is 0.0.
     */
    public void setDouble (String key, double value){
        setLong(key, Double.doubleToRawLongBits(value));
    }

    public double getDouble (String key){
        return Double.longBitsToDouble(getLong(key));
    }

    public void logOut(){
        setUser(null);
    }

    public void setUser(User user){
        setString(USER, user == null ? "" : new Gson().toJson(user));
    }

    public User getUser(){
        String user = getString(USER);

        // An empty value, as left by logOut, is parsed as "{}", so this returns a User with
        // default fields rather than null.
        return new Gson().fromJson(user.isEmpty() ? "{}" : user, User.class);
    }

    public void setFirebase(String value){
        setString(FIREBASE, value);
    }

    public String getFirebase(){
        return getString(FIREBASE);
    }

    /**
     * These are two separate commits, and latitude is written before longitude.
     */
    public void setPos(double lat, double lng){
        setDouble(LAT, lat);
        setDouble(LNG, lng);
    }

    public void setPoint(Point point){
        setPos(point.getLat(), point.getLng());
    }

    public Point getPoint(){
        // With no saved position, both coordinates come back as 0.0.
        return new Point(getDouble(LAT), getDouble(LNG), null);
    }

    public void setLastEmail(String email){
        setString(LAST_EMAIL, email);
    }

    public String getLastEmail(){
        return getString(LAST_EMAIL);
    }

    public void setLastUpd(long lastUpd)
    {
        setLong(LAST_UPD, lastUpd);
    }

    public long getLastUpd()
    {
        return getLong(LAST_UPD);
    }

    /**
     * Reads false when the key has never been set.
     */
    public boolean isNotiDialog() {
        return getBoolean("noti_dialog");
    }
}
