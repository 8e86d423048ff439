/*
 * Starts the screens the landing chooser leads to. openHomeScreen and openGps clear the task's
 * other activities, so back does not return to login. The terms and email screens open on top of
 * the chooser, and back returns to it.
 */
package com.app.tgtg.activities.landing.chooser;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LandingChooserNavigation implements LandingChooserContract.Navigation {
    private LandingChooserActivity activity;

    LandingChooserNavigation(Activity activity) {
        // The cast requires the given activity to be a LandingChooserActivity.
        this.activity = ((LandingChooserActivity) activity);
    }

    @Override
    public void openHomeScreen() {
        // Push settings are synced before the home screen opens, and the builder's finish-affinity
        // option clears the task behind it.
        activity.restartApp();
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .enableFinishAffinity()
                .start();
    }

    @Override
    public void openGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        // finishAffinity runs after the start call, so the GPS screen is left as the only screen
        // of this task; it slides in from the right.
        activity.finishAffinity();
    }

    @Override
    public void openTerms() {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openEmail() {
        Intent intent = new Intent(activity, LandingEmailActivity.class);
        activity.startActivity(intent);
    }
}
