/*
 * Implements success-screen navigation: it continues the post-purchase flow with a copy of the
 * destination list, and launches share intents either directly or through a chooser.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

public class SuccessNavigation implements SuccessContract.Navigation {
    private final Activity activity;
    private final ArrayList<String> destinations;
    private final String receiptId;

    SuccessNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void onDialogResult(boolean ignored) {
        PostPurchaseNavigation.startPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }

    @Override
    public void openIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startChooser(Intent intent) {
        // Request code 123 is what SuccessActivity.onActivityResult matches to continue after
        // sharing; the chooser has an empty title.
        activity.startActivityForResult(Intent.createChooser(intent, ""), 123);
    }


}
