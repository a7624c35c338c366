/*
 * Caches Event records in a local SQLite table and reads them back. One Data instance is kept,
 * created by ins with the first context given, and it opens a writable database at once so every
 * method uses the same handle. addEvents and addEvent insert or update rows one at a time, matched
 * on the evt_uniq column. getEvents turns every row back into an Event through buildEvent, and
 * emptyAll clears the table. All columns are text, and the coordinates are read back as doubles.
 */
package com.galvabex.gpstracking.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvabex.gpstracking.models.Event;

import java.util.ArrayList;
import java.util.List;

public class Data extends SQLiteOpenHelper {

    // ---------------------------------------------------------------------------------------------
    // IdentificadorS
    // ---------------------------------------------------------------------------------------------

    private static final String TAG = "ACS.Data";

    private static Data instance;

    private static final String DB_NAME = "Acs.db";
    /**
     * Any change to this version triggers onUpgrade, which drops the table, so raising it discards
     * all cached events.
     */
    private static final int DB_VERSION = 24;

    private static final String EVENTS = "evt_events";
    /**
     * Key used to match rows for updates. addEvent writes it as the mnemonic followed by the date:
     * mnemonic "M1" and date "X" give "M1X". The column has no unique constraint, so the existence
     * check in addEvent decides between insert and update.
     */
    private static final String EVT_UNIQ = "evt_uniq";
    private static final String EVT_ID = "evt_id";
    private static final String EVT_NAME = "evt_name";
    private static final String EVT_PLATE = "evt_plate";
    private static final String EVT_DATE = "evt_date";
    private static final String EVT_EVENT = "evt_event";
    private static final String EVT_GROUP = "evt_group";
    private static final String EVT_LATITUDE = "evt_latitude";
    private static final String EVT_LONGITUDE = "evt_longitude";
    private static final String EVT_ADDRESS = "evt_address";
    private static final String EVT_FLEET = "evt_fleet";
    private static final String EVT_SPEED = "evt_speed";
    private static final String EVT_COURSE = "evt_course";
    private static final String EVT_MNEMONIC = "evt_mnemonic";

    private SQLiteDatabase db;

    // ---------------------------------------------------------------------------------------------
    // A Database starts here...
    // ---------------------------------------------------------------------------------------------

    private Data(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here runs onCreate or onUpgrade during construction, on the calling thread, when
        // the file is new or its version differs.
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Events...

        db.execSQL("CREATE TABLE " + EVENTS + " (" +
                EVT_UNIQ + " VARCHAR(250), " +
                EVT_ID + " VARCHAR(250), " +
                EVT_NAME + " VARCHAR(250), " +
                EVT_PLATE + " VARCHAR(250), " +
                EVT_DATE + " VARCHAR(250), " +
                EVT_EVENT + " VARCHAR(250), " +
                EVT_GROUP + " VARCHAR(250), " +
                EVT_LATITUDE + " VARCHAR(250), " +
                EVT_LONGITUDE + " VARCHAR(250), " +
                EVT_ADDRESS + " VARCHAR(250), " +
                EVT_FLEET + " VARCHAR(250), " +
                EVT_SPEED + " VARCHAR(250), " +
                EVT_COURSE + " VARCHAR(250), " +
                EVT_MNEMONIC + " VARCHAR(250));");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated: the old table and its rows are removed, and the current schema is
        // created empty.
        db.execSQL("DROP TABLE IF EXISTS " + EVENTS);
        onCreate(db);
    }

    public void emptyAll() {
        // Deletes the rows but keeps the table, so later inserts need no onCreate.
        db.execSQL("DELETE FROM " + EVENTS);
    }

    public static Data ins(Context ctx) {
        if (instance == null) {
            instance = new Data(ctx);
        }
        return instance;
    }

    // ---------------------------------------------------------------------------------------------
    // Items go here...
    // ---------------------------------------------------------------------------------------------

    public void addEvents(List<Event> events) {
        // Each event goes through addEvent separately, as one lookup followed by one insert or
        // update; an empty list writes nothing.
        for (Event event : events) {
            addEvent(event);
        }
    }

    public void addEvent(Event event) {

        ContentValues values = new ContentValues();

        values.put(EVT_UNIQ, event.getMnemonic() + event.getDate());
        values.put(EVT_ID, event.getID());
        values.put(EVT_NAME, event.getName());
        values.put(EVT_PLATE, event.getPlate());
        values.put(EVT_DATE, event.getDate());
        values.put(EVT_EVENT, event.getEvent());
        values.put(EVT_GROUP, event.getGroup());
        values.put(EVT_LATITUDE, event.getLatitude());
        values.put(EVT_LONGITUDE, event.getLongitude());
        values.put(EVT_ADDRESS, event.getAddress());
        values.put(EVT_FLEET, event.getFleet());
        values.put(EVT_SPEED, event.getSpeed());
        values.put(EVT_COURSE, event.getCourse());
        values.put(EVT_MNEMONIC, event.getMnemonic());

        // The lookup and the update both match evt_uniq against event.getUNIQ(), while the value
        // written to evt_uniq is the mnemonic plus the date set above. An update rewrites every
        // column of each matching row.
        if (!existEvent(event)) {
            db.insert(EVENTS, null, values);
            Log.i(TAG, "addTask()::insertado");
        } else {
            db.update(EVENTS, values, EVT_UNIQ + "=?", new String[]{event.getUNIQ()});
            Log.i(TAG, "addTask()::actualizado");
        }

    }

    /**
     * Rows come back in whatever order SQLite returns them, since the query has no ORDER BY; an
     * empty table gives an empty list.
     */
    public List<Event> getEvents() {

        List<Event> events = new ArrayList<>();

        String SQL = "SELECT * FROM " + EVENTS;
        Cursor c = db.rawQuery(SQL, null);

        if (c.moveToFirst()) {
            do {
                Event item = buildEvent(c);
                events.add(item);
            } while (c.moveToNext());
        }
        c.close();

        return events;

    }

    private Event buildEvent(Cursor c) {

        // Columns are found by name, so their order in the table does not matter. The argument
        // order must match the Event constructor's parameters, and the latitude and longitude text
        // is converted by the cursor's getDouble.
        return new Event(
                c.getString(c.getColumnIndex(EVT_ID)),
                c.getString(c.getColumnIndex(EVT_NAME)),
                c.getString(c.getColumnIndex(EVT_PLATE)),
                c.getString(c.getColumnIndex(EVT_DATE)),
                c.getString(c.getColumnIndex(EVT_EVENT)),
                c.getString(c.getColumnIndex(EVT_GROUP)),
                c.getDouble(c.getColumnIndex(EVT_LATITUDE)),
                c.getDouble(c.getColumnIndex(EVT_LONGITUDE)),
                c.getString(c.getColumnIndex(EVT_ADDRESS)),
                c.getString(c.getColumnIndex(EVT_FLEET)),
                c.getString(c.getColumnIndex(EVT_SPEED)),
                c.getString(c.getColumnIndex(EVT_COURSE)),
                c.getString(c.getColumnIndex(EVT_MNEMONIC))
        );

    }

    // ---------------------------------------------------------------------------------------------
    // Utilities go here...
    // ---------------------------------------------------------------------------------------------

    public boolean exist(String table, String field, Object data) {
        String[] param = {String.valueOf(data)};
        // The value is bound as a parameter, but the table and field names are joined into the SQL
        // text, so callers must pass existing names.
        String SQL = "SELECT * FROM " + table + " WHERE " + field + " = ?";
        Cursor c = db.rawQuery(SQL, param);
        // Returns true for one match or many. The value is compared as text through
        // String.valueOf, so a null value is sent as "null".
        int total = c.getCount();
        c.close();
        return total > 0;
    }

    public boolean existEvent(Event event) {
        return exist(EVENTS, EVT_UNIQ, event.getUNIQ());
    }

}
