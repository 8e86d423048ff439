/*
 * Turns presenter requests into screen changes from the given activity. Account deletion and data
 * export both open PrivacyActionActivity with an ACTION extra, and the privacy link opens a web
 * view through Navigation.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction.PrivacyActionActivity;

public class PrivacyNavigator implements PrivacyContract.Navigator {
    private Activity activity;

    public PrivacyNavigator(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openDeleteAccount() { openPrivacyAction("DELETE_ACCOUNT"); }

    @Override
    public void openDataRequest() {
        openPrivacyAction("SEND_DATA");
    }

    @Override
    public void openWebView(String title, String url, int hex) {
        Navigation.openWebView(activity, title, url, hex);
    }

    /**
     * The ACTION value must match a case in PrivacyActionActivity's switch, and request code 1 is
     * what PrivacyActivity.onActivityResult checks before showing its success snackbar.
     */
    private void openPrivacyAction(final String action) {
        Intent intent = new Intent(activity, PrivacyActionActivity.class);
        intent.putExtra("ACTION", action);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
