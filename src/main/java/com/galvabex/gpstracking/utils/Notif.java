/*
 * Shows a pushed or polled Event to the user, either as a dialog drawn over other apps or as a
 * status bar notification, and broadcasts Action.NEW_EVENT after either path. Both paths use the
 * ActivityMain intent built in makeNtfEvent, which opens the event when the user taps "Mostrar" or
 * the notification.
 */
package com.galvabex.gpstracking.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.galvabex.gpstracking.Action;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.User;

public class Notif {

    /**
     * The intent opens ActivityMain with action Action.NAV_EVENT and the event as JSON in the
     * "event" extra. The isNotiDialog preference picks a dialog or a status bar notification.
     */
    public static void makeNtfEvent(Context ctx, String tit, String sub, Event event) {
        String extra_event = new Gson().toJson(event);
        Intent intent = new Intent(ctx, ActivityMain.class);
        intent.setAction(Action.NAV_EVENT);
        intent.putExtra("event", extra_event);

        if (Pref.ins(ctx).isNotiDialog()) {
            showNotiDialog(ctx, tit, sub, event, intent);
        } else {
            showNotiDefault(ctx, tit, sub, event, intent);
        }
        ctx.sendBroadcast(new Intent(Action.NEW_EVENT));
    }

    public static void showNotiDialog(final Context ctx, final String tit, String sub, final Event event, final Intent intent) {
        // The theme wrapper gives the builder a theme even when ctx is a Service, which has none
        // of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.AppTheme));
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setTitle(ctx.getString(R.string.app_name));
        builder.setMessage(String.format("%s\n\n%s", tit, sub));
        builder.setPositiveButton("Mostrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ctx may be a Service, and starting an activity from outside an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cerrar", null);
        AlertDialog alert = builder.create();
        // TYPE_SYSTEM_ALERT lets the dialog appear without an Activity window; it needs the system
        // alert window permission.
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.show();

        // The dialog makes no sound on its own, so the default notification sound is played here.
        playNtfSound(ctx);
    }

    public static void showNotiDefault(Context ctx, String tit, String sub, Event event, Intent intent) {
        // The event ID serves as both notification ID and PendingIntent request code, so a
        // repeated event replaces its earlier notification and FLAG_UPDATE_CURRENT refreshes its
        // extras. The int cast keeps only the low 32 bits.
        int ntf_id = (int) Util.getLong(event.getID());

        User user = Pref.ins(ctx).getUser();
        // The event's date string, read as yyyy/MM/dd HH:mm:ss in the logged user's site GMT,
        // gives the time shown on the notification.
        long eventTime = Util.getDate(event.getDate(), "yyyy/MM/dd HH:mm:ss", user.getSITE().getGMT()).getTime();
        PendingIntent pi = PendingIntent.getActivity(ctx, ntf_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(ctx);
        nBuilder.setWhen(eventTime);
        nBuilder.setContentIntent(pi);
        nBuilder.setSmallIcon(R.drawable.ic_ntf);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher));
        nBuilder.setContentTitle(tit);
        nBuilder.setContentText(sub);
        nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(sub));
        // DEFAULT_ALL uses the default sound, vibration and lights, and setAutoCancel removes the
        // notification once it is tapped.
        nBuilder.setDefaults(Notification.DEFAULT_ALL);
        nBuilder.setAutoCancel(true);

        NotificationManager nManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        //Muestra notificación
        nManager.notify(ntf_id, nBuilder.build());
    }


    private static void playNtfSound(Context ctx) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ctx.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
