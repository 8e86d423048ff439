/*
 * Passes the phone explanation dialog's outcome on to the next post-purchase step, carrying the
 * receipt id and the destination list it was given.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;

import java.util.ArrayList;

public class PhoneExplanationNavigation implements PhoneExplanationContract.Navigation {

    private final Activity activity;
    private final ArrayList<String> destinations;
    private final String receiptId;

    PhoneExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void onDialogResult(boolean completed) {
        // A completed result stores false for the current user's phone prompt flag. Either way the
        // flow continues with a copy of the destinations, so later removals here do not touch the
        // list handed onward.
        if (completed) {
            LibFile.getInstance(activity).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        }
        PostPurchaseNavigation.startPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }

    @Override
    public void removeDestination(String destination) {
        // Changes the list passed in at construction; removing a value that is not present leaves
        // it unchanged.
        destinations.remove(destination);
    }
}
