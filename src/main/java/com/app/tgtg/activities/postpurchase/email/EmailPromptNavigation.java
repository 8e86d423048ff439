/*
 * Continues the post-purchase route from the email prompt by calling PostPurchaseNavigation with
 * the stored receipt id and the remaining destinations.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

public class EmailPromptNavigation implements EmailPromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    EmailPromptNavigation(Activity activity, String receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void navigateToNext(ArrayList<String> destinations) {
        // navigateFromBundle removes entries from the list it receives, so passing a copy keeps
        // the presenter's own list whole if navigation runs again.
        PostPurchaseNavigation.startPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }
}
