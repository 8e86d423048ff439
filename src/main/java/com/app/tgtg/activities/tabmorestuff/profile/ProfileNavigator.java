/*
 * Turns the presenter's navigation requests into activity starts. The four edit requests share one
 * EditDataActivity, which a "DATA" extra tells which field to edit. The other requests go to
 * Navigation helpers with the hosting activity.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.profile.edit.EditDataActivity;

public class ProfileNavigator implements ProfileContract.Navigator {

    /**
     * Hosting activity, used both as the context for intents and to start them.
     */
    private final Activity activity;

    ProfileNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void editCountry() {
        startEditActivity("COUNTRY");
    }

    @Override
    public void editEmail() {
        startEditActivity("EMAIL");
    }

    @Override
    public void editName() {
        startEditActivity("NAME");
    }

    @Override
    public void editPhone() {
        startEditActivity("PHONE");
    }

    @Override
    public void openChangePassword() {
        Navigation.openChangePassword(activity);
    }

    @Override
    public void openUnlockedStores() {
        Navigation.openHiddenStores(activity);
    }

    @Override
    public void openNotificationSettings() {
        Navigation.openNotificationSettingsWithSystemFlag(activity, false);
    }

    @Override
    public void openPrivacy() {
        Navigation.openPrivacy(activity);
    }

    @Override
    public void openWebPage(String pageName, String url, int labelResId) {
        Navigation.openWebView(activity, pageName, url, labelResId);
    }

    /**
     * dataName is one of "COUNTRY", "EMAIL", "NAME" or "PHONE"; request code 1 is what
     * ProfileActivity.onActivityResult checks for.
     */
    private void startEditActivity(String dataName) {
        Intent intent = new Intent(activity, EditDataActivity.class);
        intent.putExtra("DATA", dataName);
        activity.startActivityForResult(intent, 1);
        // Called right after startActivityForResult to replace the default enter animation with a
        // right-to-left slide.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }


}
