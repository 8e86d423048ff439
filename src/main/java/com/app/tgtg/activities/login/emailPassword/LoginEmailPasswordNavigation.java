/*
 * Carries out the presenter's post-login routing for the hosting activity. Discover and My Store
 * go through HomeScreenNavigationBuilder, while the GPS opt-in starts its activity directly with a
 * right-to-left slide.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LoginEmailPasswordNavigation implements LoginEmailPasswordContract.Navigator
{

    private Activity activity;

    LoginEmailPasswordNavigation(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void navigateToDiscover()
    {
        // enableFinishAffinity is requested here but not on the My Store route.
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .enableFinishAffinity()
                .start();
    }

    @Override
    public void navigateToGps()
    {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        // Called after startActivity so the GPS screen is already launched when this task's
        // activities, login included, are finished.
        activity.finishAffinity();
    }

    @Override
    public void navigateToMyStore()
    {
        new HomeScreenNavigationBuilder(activity).setDestination(HomeScreenNavigationBuilder.Destination.MY_STORE).start();
    }

}
