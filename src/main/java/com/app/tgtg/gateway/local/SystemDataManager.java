/*
 * Holds a context, created lazily as a single instance, and uses it to ask the notification
 * manager whether the app may post notifications.
 */
package com.app.tgtg.gateway.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

public class SystemDataManager {
    @NonNull
    private Context context;
    @Nullable
    private static SystemDataManager instance;

    private SystemDataManager(@NonNull  Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; later arguments are ignored.
     */
    public static SystemDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new SystemDataManager(context);
        }

        return instance;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
