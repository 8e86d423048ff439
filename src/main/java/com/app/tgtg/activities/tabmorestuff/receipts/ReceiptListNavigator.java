/*
 * Opens the redeem screen for one receipt in a way that returns a result. The receipt goes under
 * the "receipt" extra, and the screen opens with a right-to-left slide.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.model.remote.Receipt;

public class ReceiptListNavigator implements ReceiptListContract.Navigator {

    /**
     * Must stay equal to ReceiptListActivity.REQUEST_CODE_REDEEM, because that is the code its
     * onActivityResult checks.
     */
    private static final int REQUEST_CODE_REDEEM = 333;

    private final Activity activity;

    public ReceiptListNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openReceipt(Receipt receipt) {
        Intent i = new Intent(activity, RedeemReceiptActivity.class);
        i.putExtra("receipt", receipt);
        activity.startActivityForResult(i, REQUEST_CODE_REDEEM);
        // Called right after startActivityForResult so it replaces the default transition for this
        // launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

}
