/*
 * Moves out of the terms step. goToWelcome starts the welcome screen and finishes this activity
 * together with the activities below it in the same affinity, so back does not return into
 * sign-up. openWebPage hands off to the app's shared web view helper.
 */
package com.app.tgtg.activities.signup.terms;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.welcome.WelcomeActivity;

public class TermsNavigation implements TermsContract.Navigation {
    private Activity activity;

    public TermsNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goToWelcome() {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(intent);
        // Called after startActivity so the new screen is launched before the stack is cleared.
        activity.finishAffinity();
    }

    @Override
    public void openWebPage(String screenKey, String url, int screenTitleId) {
        Navigation.openWebView(activity, screenKey, url, screenTitleId);
    }
}
