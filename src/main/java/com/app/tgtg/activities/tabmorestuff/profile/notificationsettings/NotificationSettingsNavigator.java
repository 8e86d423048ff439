package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Push notifications are switched in the system, so the push switch leads to the system's
 * notification settings for this app. The screen reads the state again when it comes back.
 */
public class NotificationSettingsNavigator implements NotificationSettingsContract.Navigator {

    private final Activity activity;

    public NotificationSettingsNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateBack() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Android 8 takes the package under EXTRA_APP_PACKAGE; older versions read these two keys.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }
}
