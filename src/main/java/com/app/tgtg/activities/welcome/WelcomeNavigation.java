/*
 * Starts the screen that follows the welcome screen: the newsletter or GPS opt-in activity through
 * an explicit Intent, or home through the shared Navigation helper.
 * WelcomePresenter.onContinueClicked picks which one to open.
 */
package com.app.tgtg.activities.welcome;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;

public class WelcomeNavigation implements WelcomeContract.Navigation {

    private Activity activity;

    WelcomeNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openNewsletter() {
        Intent intent = new Intent(activity, NewsletterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openHome() {
        Navigation.openHomeScreen(activity);
    }
}
