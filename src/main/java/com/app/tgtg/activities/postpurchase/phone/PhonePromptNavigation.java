/*
 * Ends the phone prompt by restarting the post-purchase flow for the same receipt with a copy of
 * the given destinations.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;

import java.util.ArrayList;

public class PhonePromptNavigation implements PhonePromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    PhonePromptNavigation(Activity activity, String receiptId){
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void finishWithDestinations(ArrayList<String> destinations, boolean dismissed) {
        // dismissed is true both on skip and on a saved number, and in those cases the phone
        // prompt is turned off for this user. A failed submit leaves the flag untouched.
        if(dismissed){
            UserData userData = UserDataManager.getInstance().getUserData();
            LibFile.getInstance(activity).setShowPhonePrompt(userData.getUserId(), false);
        }

        PostPurchaseNavigation.startPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }
}
