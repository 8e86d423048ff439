/*
 * Turns presenter requests into screen changes through the shared Navigation helpers, using the
 * activity it was built with.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.model.remote.voucher.Voucher;

public class VoucherListNavigator implements VoucherListContract.Navigator {

    private final Activity activity;

    VoucherListNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openVoucher(Voucher voucher) {
        // Opening a voucher adds a right-to-left slide, the reverse of the list activity's back
        // animation. Adding a voucher keeps the default transition.
        Navigation.openVoucherDetail(activity, voucher, true, false);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void openAddVoucher() {
        Navigation.openAddVoucherBlank(activity);
    }
}
