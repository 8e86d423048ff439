/*
 * Carries out the screen changes that the Facebook login presenter chooses, using the activity it
 * was built with to start each one.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LoginFacebookNavigation implements LoginFacebookContract.Navigator {
    private LoginFacebookActivity activity;

    LoginFacebookNavigation(LoginFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToHome() {
        activity.hideKeyboard();
        new HomeScreenNavigationBuilder(activity)
                .setAction(HomeScreenNavigationBuilder.Actions.FORCE_SHOW_DISCOVER)
                .start();
    }

    @Override
    public void navigateToGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        // finishAffinity closes this activity and those below it in the task, so going back from
        // the GPS screen does not return to login.
        activity.finishAffinity();
    }

    @Override
    public void navigateToEmailPassword() {
        Intent intent = new Intent(activity, LoginEmailPasswordActivity.class);
        // Started for a result with request code 200; the activity's onActivityResult hands every
        // result to the Facebook callback manager.
        intent.putExtra("NEWPASSWORD", true);
        activity.startActivityForResult(intent, 200);
    }
}
