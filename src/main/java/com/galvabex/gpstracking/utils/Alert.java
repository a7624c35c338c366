/*
 * Shows an AlertDialog and reports the user's choice through an L<Boolean>: onSuccess(true) for
 * OK, and onSuccess(false) for Cancel or for closing the dialog with Back or a touch outside.
 * Every overload passes into the five-argument info, resolving string resources first. confirm is
 * the only path that adds the Cancel button.
 */
package com.galvabex.gpstracking.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.galvabex.gpstracking.listeners.L;

public class Alert {
    private static final String TAG = "ACS.Alert";

    /**
     * A null title shows no title, and a null callback makes every choice silent; onError is never
     * called from here.
     */
    public static void info(final Context ctx, String title, String message, final boolean negative_button, final L<Boolean> callback) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
        if (negative_button)
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                }
            });
        // Closing by Back or a touch outside fires no button listener, so this listener reports
        // false for that path too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }
        });
        try {
            // show() can throw, for example when ctx is an Activity that is finishing; the failure
            // is only logged and the callback never fires.
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void info(final Context ctx, String msg, final L<Boolean> callback) {
        info(ctx, null, msg, false, callback);
    }

    public static void info(Context ctx, String title, String message) {
        info(ctx, title, message, false, null);
    }

    public static void info(Context ctx, String title, String message, final L<Boolean> callback) {
        info(ctx, title, message, false, callback);
    }

    public static void info(Context ctx, int msg_resource, final L<Boolean> callback) {
        info(ctx, null, ctx.getString(msg_resource), false, callback);
    }

    public static void info(Context ctx, String msg) {
        info(ctx, null, msg, false, null);
    }

    public static void info(Context ctx, int msg_resource) {
        info(ctx, null, ctx.getString(msg_resource), false, null);
    }

    public static void confirm(Context ctx, String msg, final L<Boolean> callback) {
        info(ctx, null, msg, true, callback);
    }

    public static void confirm(Context ctx, int msg_resource, final L<Boolean> callback) {
        confirm(ctx, ctx.getString(msg_resource), callback);
    }
}
