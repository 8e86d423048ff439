/*
 * Carries out the GPS screen's exits by starting activities from the given Activity.
 */
package com.app.tgtg.activities.optin.gps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class GpsNavigation implements GpsContract.Navigation {
    private final Activity activity;

    GpsNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goToDiscover() {
        // Opens the home screen with the discover tab forced, and with finish-affinity enabled on
        // the builder.
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .enableFinishAffinity()
                .start();
    }

    @Override
    public void openLocationPicker() {
        Intent intent = new Intent(activity, LocationPickerActivity.class);
        // The extra marks the picker as opened from onboarding; finishAffinity then closes this
        // activity and those below it in the same task.
        intent.putExtra("IS_ONBOARDING", true);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    public void openAppSettings() {
        Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(appSettingsIntent, 123);
    }
}
