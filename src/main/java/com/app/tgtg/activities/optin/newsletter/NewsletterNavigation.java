/*
 * Turns the newsletter presenter's navigation requests into activity launches: either the home
 * screen forced to show Discover, or the GPS opt-in screen.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class NewsletterNavigation implements NewsletterContract.Navigation {

    private final Activity activity;

    NewsletterNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openDiscover() {
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .start();
        // finishAffinity closes this activity and the ones below it in the task, so back from the
        // home screen can't return to the opt-in flow.
        activity.finishAffinity();
    }

    @Override
    public void openGps() {
        // This activity is not finished, so back from the GPS screen returns here.
        Intent i = new Intent(activity, GpsActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

}
