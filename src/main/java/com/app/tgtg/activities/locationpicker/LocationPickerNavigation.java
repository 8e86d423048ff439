/*
 * Implements the picker's Navigator with Android intents started from the activity passed in:
 * going home, returning a result, and opening the system location settings or the app-details
 * settings.
 */
package com.app.tgtg.activities.locationpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.R;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LocationPickerNavigation implements LocationPickerContract.Navigator {

    public LocationPickerNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override public void navigateToHome() {
        // Opens home with the discover action and asks the builder to finish affinity when it
        // starts.
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .enableFinishAffinity()
                .start();
    }

    /**
     * It opens the android system location settings
     */
    @Override public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 123 is also used for the app settings screen.
        activity.startActivityForResult(intent, 123);
    }

    /**
     * Finishes the activity with RESULT_OK
     */
    @Override public void finishWithResult() {
        // Adds a "refresh" extra set to true for the caller to read, then finishes with the same
        // slide-out animation as a plain back press.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("refresh",true));
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
    }

    @Override public void openAppSettings() {
        // The package URI targets this app's own details page, and FLAG_ACTIVITY_NEW_TASK opens it
        // in a separate task.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(i, 123);
    }

    private Activity activity;
}
