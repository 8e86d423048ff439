/*
 * Posts one notification each time the broadcast arrives. On Android O and later it first
 * registers the channel. It then wraps a SplashActivity launch in a PendingIntent and shows the
 * notification under a fixed id.
 */
package com.app.tgtg.services.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.SplashActivity;

/**
 * Posts the rating reminder scheduled by LocalNotificationManager. Tapping it opens the app on the
 * rating of the order, through the destination and stock_id extras that SplashActivity reads.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DESCRIPTION = "description";
    static final String EXTRA_STOCK_ID = "stock_id";
    /**
     * Serves as both the notification id and the PendingIntent request code. A later reminder
     * therefore replaces the one shown and updates its pending intent instead of adding a second.
     */
    static final int NOTIFICATION_ID_RATING = 1;

    private static final String CHANNEL_ID = "rating_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Channels exist only from Android O. Creating one whose id already exists keeps the
        // user's settings, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.rating_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK drops any
        // running task, so the app starts again from the splash screen.
        Intent openIntent = new Intent(context, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("destination", "rating")
                .putExtra("stock_id", intent.getStringExtra(EXTRA_STOCK_ID));
        // FLAG_IMMUTABLE is required on recent Android versions, and the extras never need
        // changing after creation.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_RATING, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A missing title, description or stock id extra arrives here as null.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bag)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_DESCRIPTION))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_RATING, builder.build());
    }
}
