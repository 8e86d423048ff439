/*
 * Opens the detail screen for a newly added voucher and finishes the current activity, so going
 * back from the details does not return to code entry.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;

public class AddVoucherNavigator implements AddVoucherContract.Navigator {

    private final Activity activity;

    public AddVoucherNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToVoucher(VoucherDetails voucher) {
        Navigation.openVoucherDetailFromDetails(
                activity,
                voucher,
                false,
                true);
        activity.finish();
    }

}
