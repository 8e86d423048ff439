/*
 * Keeps, as a process-wide singleton, an alarm that later broadcasts to LocalNotificationReceiver
 * with the title, description and stock id as extras. scheduleNotification and cancelAll build
 * their PendingIntent the same way, so cancelAll finds the alarm that scheduleNotification set.
 */
package com.app.tgtg.services.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.app.tgtg.model.remote.Receipt;

/**
 * Schedules the local rating reminder. One reminder is kept at a time: scheduling again replaces
 * the pending one. LocalNotificationReceiver posts it when the alarm fires.
 */
public class LocalNotificationManager {

    /**
     * This fixed request code, together with the receiver component, identifies the single
     * PendingIntent, which is why a new schedule replaces the old one.
     */
    private static final int REQUEST_CODE_RATING = 1;

    private static LocalNotificationManager instance;

    private final Context context;

    private LocalNotificationManager(Context context) {
        // Keeping the application context avoids holding an Activity for as long as the singleton
        // lives.
        this.context = context.getApplicationContext();
    }

    /**
     * This is not synchronized. The context passed on the first call is the only one used, and
     * later arguments are ignored.
     */
    public static LocalNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalNotificationManager(context);
        }
        return instance;
    }

    /**
     * triggerAtMillis is on the SystemClock.elapsedRealtime() clock.
     */
    public void scheduleNotification(String title, String description, Receipt receipt, long triggerAtMillis) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class)
                .putExtra(LocalNotificationReceiver.EXTRA_TITLE, title)
                .putExtra(LocalNotificationReceiver.EXTRA_DESCRIPTION, description)
                .putExtra(LocalNotificationReceiver.EXTRA_STOCK_ID, receipt.stockId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP can wake the device, and the platform may deliver an alarm set
        // this way later than triggerAtMillis.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, createPendingIntent(intent));
    }

    /**
     * Cancels the pending reminder and removes a reminder already shown.
     */
    public void cancelAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras take no part in intent matching, so an intent without them matches the scheduled
        // one and cancels it.
        alarmManager.cancel(createPendingIntent(new Intent(context, LocalNotificationReceiver.class)));
        NotificationManagerCompat.from(context).cancel(LocalNotificationReceiver.NOTIFICATION_ID_RATING);
    }

    private PendingIntent createPendingIntent(Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
        // new ones, and FLAG_IMMUTABLE stops the receiving side from changing them.
        return PendingIntent.getBroadcast(context, REQUEST_CODE_RATING, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
