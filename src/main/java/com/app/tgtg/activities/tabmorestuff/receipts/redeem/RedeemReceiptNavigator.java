/*
 * Turns presenter requests into Android navigation on the hosting activity. It starts the receipt
 * list, item, map and contact screens through Navigation or intents, sets activity results and
 * closes the screen. goBack handles the task-root case itself, while closeScreen relies on the
 * activity's onBackPressed.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason;
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData;
import com.app.tgtg.activities.tabmorestuff.receipts.ReceiptListActivity;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.services.user.UserService;

public class RedeemReceiptNavigator implements RedeemReceiptContract.Navigator {
    private BaseActivity activity;

    public RedeemReceiptNavigator(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshUserData() {
        // Logs the user out and restarts the app; the presenter calls this when the server returns
        // status 401.
        new UserService(activity).logoutAndRestart();
    }

    @Override
    public void openReceiptList(boolean purchaseCanceled) {
        Intent intent = new Intent(activity, ReceiptListActivity.class);
        intent.putExtra("SHOW_LAST", false);
        intent.putExtra("PURCHASE_CANCELLED", purchaseCanceled);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    public void goBack() {
        // At the task root there is no screen to go back to, so the receipt list is opened before
        // finishing.
        if (activity.isTaskRoot()) {
            openReceiptList(false);
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void openScreen(String businessId) {
        Navigation.openItemView(activity, businessId, false, false);
    }

    @Override
    public void setResultCode(int resultCode) {
        // Passes the launching intent back as result data, so the caller gets its own extras back.
        activity.setResult(resultCode, activity.getIntent());
    }

    @Override
    public void closeScreen(boolean purchaseCanceled) {
        if (purchaseCanceled) {
            // Result 123 tells the caller the purchase was cancelled; otherwise any result set
            // earlier stays in place.
            setResultCode(123);
        }
        activity.onBackPressed();
    }

    @Override
    public void openMap(String businessAddress, double latitude, double longitude) {
        Navigation.openMap(activity, businessAddress, latitude, longitude);
    }

    @Override
    public void openContactUs(Receipt receipt, String from) {
        Navigation.openContactUs(activity, new ContactUsEntryData(ContactReason.BAD_ORDER_EXPERIENCE, true, receipt, true, from));
    }
}
