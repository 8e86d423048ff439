/*
 * Routes the email opt-in result onward. It keeps the receipt id and the destination list it was
 * given, and lets the presenter drop entries from that list. It then restarts the post-purchase
 * flow with a copy of whatever entries remain.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;

import java.util.ArrayList;

public class EmailExplanationNavigation implements EmailExplanationContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    EmailExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations){
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void onDialogResult(boolean subscribedToNewsletter) {
        UserData userData = UserDataManager.getInstance().getUserData();
        if (subscribedToNewsletter) {
            // Only a positive subscription result turns the newsletter prompt off for this user;
            // otherwise the stored flag is left as it is.
            LibFile.getInstance(activity).setShowNewsletterPrompt(userData.getUserId(), false);
        }
        PostPurchaseNavigation.startPostPurchase(activity, receiptId, -1,
                new ArrayList<>(destinations));

    }

    @Override
    public void removeDestination(String destination) {
        destinations.remove(destination);
    }
}
