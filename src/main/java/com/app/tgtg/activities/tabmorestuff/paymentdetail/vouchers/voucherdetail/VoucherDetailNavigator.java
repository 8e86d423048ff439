/*
 * Forwards the presenter's navigation requests to the shared Navigation helpers, using the
 * activity passed at construction as the context for opening the web view or the home screen.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import android.app.Activity;

import com.app.tgtg.Navigation;

public class VoucherDetailNavigator implements VoucherDetailContract.Navigator {

    private final Activity activity;

    public VoucherDetailNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openWebView(String titleKey, String url, int titleRes) {
        Navigation.openWebView(activity, titleKey, url, titleRes);
    }

    @Override
    public void goHome() {
        Navigation.openHomeScreen(activity);
    }

}
