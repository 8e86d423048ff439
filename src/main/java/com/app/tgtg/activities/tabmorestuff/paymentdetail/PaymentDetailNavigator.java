/*
 * Turns the presenter's navigation requests into actions on the hosting activity. Going back
 * reuses the activity's back handling, the profile route starts the profile screen and finishes
 * this one, and the two voucher routes call Navigation helpers.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;

public class PaymentDetailNavigator implements PaymentDetailContract.Navigator {

    private final Activity activity;

    PaymentDetailNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void goHome() {
        Navigation.openAddVoucherBlank(activity);
    }

    @Override
    public void openProfile() {
        Intent profileActivityIntent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(profileActivityIntent);
        activity.finish();
    }

    @Override
    public void openNextScreen() {
        Navigation.openVoucherList(activity);
        // The transition is applied right after starting the voucher list, so the new screen
        // slides in from the right.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
