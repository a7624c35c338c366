/*
 * Static helpers for reading a site-local date string, parsing a long, URL-encoding a parameter,
 * fetching a URL's body as text, and showing or hiding the soft keyboard. None of them keeps state
 * between calls.
 */
package com.galvabex.gpstracking.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class Util {

    /**
     * Reads date in the given format as a time of the site, whose gmt is its offset in hours, as
     * "-5".
     */
    public static Date getDate(String date, String format, String gmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The offset in hours becomes milliseconds, e.g. "-5" gives -18000000 and "5.5" gives
        // 19800000; a non-numeric gmt throws NumberFormatException.
        sdf.setTimeZone(new SimpleTimeZone((int) (Double.parseDouble(gmt) * 3600000), gmt));
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            // Text that does not match the format becomes an unchecked IllegalArgumentException,
            // so callers need no try.
            throw new IllegalArgumentException(e);
        }
    }

    public static long getLong(String text) {
        return Long.parseLong(text);
    }

    public static String paramEncode(String text) {
        try {
            // UTF-8 is always supported in Java, so the catch is not expected to run; a space
            // becomes "+".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the GET and returns the body as text. An error answer or a failed connection throws.
     */
    public static String getUrlContent(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any 4xx or 5xx status throws with its code, e.g. "HTTP 404", before the body is
            // read.
            if (con.getResponseCode() >= 400) {
                throw new IOException("HTTP " + con.getResponseCode());
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            // Runs after both the return and any throw.
            con.disconnect();
        }
    }

    public static void showKeyboard(EditText et) {
        // Focus comes first, since the input method shows for the focused view.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the whole window, so this works whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
