/*
 * Carries out the landing email flow's three exits, starting the signup name, email/password login
 * or Facebook login activity from the given activity. Each intent is explicit and carries no
 * extras, and the current activity is not finished.
 */
package com.app.tgtg.activities.landing.email;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;

/**
 * This controls the landing email flow.
 */
public class LandingEmailNavigation implements LandingEmailContract.Navigator {

    /**
     * Activity used to start every target screen; it is kept for the lifetime of this navigator.
     */
    private Activity activity;

    LandingEmailNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToSignup() {
        Intent intent = new Intent(activity, SignupNameActivity.class);
        activity.startActivity(intent);

    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(activity, LoginEmailPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void navigateToFacebookLogin() {
        Intent intent = new Intent(activity, LoginFacebookActivity.class);
        activity.startActivity(intent);
    }
}
