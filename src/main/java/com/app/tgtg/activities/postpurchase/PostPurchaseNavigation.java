/*
 * Steps through the screens shown after a purchase, driven by an ordered list of destination
 * names. Each call with a non-null list takes the first name off the list. It then either opens
 * the matching screen, passing it the rest of the list so that screen can call startPostPurchase
 * again, or skips a phone or email step that isn't needed and goes straight on to the next name.
 * Names that match no screen go to the home screen through HomeScreenNavigationBuilder, and an
 * empty list turns into DEFAULT.
 */
package com.app.tgtg.activities.postpurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.gateway.local.SystemDataManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class PostPurchaseNavigation {

    /**
     * Leaves out the payment and sharing values, so Bundle yields false for showSaveCardDialog and
     * null for basketId, provider and sharingUrl. The list passed in is shortened in place.
     */
    public static void startPostPurchase(Activity activity, String receiptId, int purchaseNumber, ArrayList<String> destinations) {
        Bundle bundle = new Bundle();
        bundle.putString("receiptId", receiptId);
        bundle.putInt("purchaseCount", purchaseNumber);
        bundle.putStringArrayList("destinations", destinations);
        navigateFromBundle(activity, bundle);
    }

    /**
     * Full form, carrying the save-card, basket, provider and sharing values that only the success
     * screen receives as extras.
     */
    public static void startPostPurchase(Activity activity, String receiptId, int purchaseNumber, boolean showSaveCardDialog, String basketId, PaymentProvider provider, ArrayList<String> destinations, String sharingUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("receiptId", receiptId);
        bundle.putInt("purchaseCount", purchaseNumber);
        bundle.putBoolean("showSaveCardDialog", showSaveCardDialog);
        bundle.putStringArrayList("destinations", destinations);
        bundle.putString("basketId", basketId);
        bundle.putParcelable("provider", provider);
        bundle.putString("sharingUrl", sharingUrl);
        navigateFromBundle(activity, bundle);
    }

    /**
     * Reads everything back from the bundle so that the skip path in startActivityWithReceipt can
     * re-enter with the same bundle and lose no values.
     */
    private static void navigateFromBundle(Activity activity, Bundle bundle) {
        String receiptId = bundle.getString("receiptId");
        int purchaseNumber = bundle.getInt("purchaseCount");
        boolean showSaveCardDialog = bundle.getBoolean("showSaveCardDialog");
        ArrayList<String> stringArrayList = bundle.getStringArrayList("destinations");
        String basketId = bundle.getString("basketId");
        PaymentProvider provider = bundle.getParcelable("provider");
        String sharingUrl = bundle.getString("sharingUrl");
        // A null list means no route was given: nothing is opened and the calling screen stays.
        if (stringArrayList == null) {
            return;
        } else if (stringArrayList.isEmpty()) {
            // An empty list becomes [DEFAULT], which the switch sends to the default branch.
            stringArrayList.add("DEFAULT");
        }

        UserData user = UserDataManager.getInstance().getUserData();
        // remove(0) shortens the list in place, and the shorter list is what the next screen
        // receives. Example: [EMAIL_PROMPT, SUCCESS_SCREEN] gives destination EMAIL_PROMPT and
        // passes [SUCCESS_SCREEN] on.
        String destination = stringArrayList.remove(0);

        // Example: [PHONE_EXPLANATION, EMAIL_PROMPT] for a user with a mobile number.
        // needsPhonePrompt is false, so the phone step is skipped. The next pass opens the email
        // prompt if the user has no email, or else reaches DEFAULT on the pass after.
        switch (destination) {
            case "PHONE_EXPLANATION":
                // Both phone steps share one test, so a user who has a mobile number, or who has
                // notifications enabled, skips both.
                startActivityWithReceipt(
                        PhoneExplanationActivity.class,
                        needsPhonePrompt(user, activity),
                        activity,
                        receiptId,
                        purchaseNumber,
                        stringArrayList,
                        bundle
                );
                break;
            case "PHONE_PROMPT":
                startActivityWithReceipt(
                        PhonePromptActivity.class,
                        needsPhonePrompt(user, activity),
                        activity,
                        receiptId,
                        purchaseNumber,
                        stringArrayList,
                        bundle
                );
                break;
            case "EMAIL_EXPLANATION":
                // Email steps are shown only when the stored user's email is null or empty.
                startActivityWithReceipt(
                        EmailExplanationActivity.class,
                        Util.isNullOrEmpty(user.getEmail()),
                        activity,
                        receiptId,
                        purchaseNumber,
                        stringArrayList,
                        bundle
                );
                break;
            case "EMAIL_PROMPT":
                startActivityWithReceipt(
                        EmailPromptActivity.class,
                        Util.isNullOrEmpty(user.getEmail()),
                        activity,
                        receiptId,
                        purchaseNumber,
                        stringArrayList,
                        bundle
                );
                break;
            case "SUCCESS_SCREEN":
                // The success screen has no skip test and is the only target given the save-card,
                // basket, provider and sharing extras.
                startActivityWithExtras(
                        SuccessActivity.class,
                        activity,
                        receiptId,
                        purchaseNumber,
                        showSaveCardDialog,
                        basketId,
                        provider,
                        stringArrayList,
                        sharingUrl
                );
                break;
            // Any other name, DEFAULT included, must match a
            // HomeScreenNavigationBuilder.Destination constant, since Enum.valueOf throws
            // IllegalArgumentException otherwise.
            default:
                new HomeScreenNavigationBuilder(activity)
                        .setAction(HomeScreenNavigationBuilder.Actions.PURCHASE_COMPLETE)
                        .setDestination(HomeScreenNavigationBuilder.Destination.valueOf(destination))
                        .enableFinishAffinity()
                        .start();
                break;
        }
    }

    /**
     * Intent keys here are upper case, unlike the lower-case bundle keys used inside this class;
     * receiving screens read these, as EmailPromptActivity does with RECEIPT_ID and DESTINATIONS.
     */
    private static void startActivityWithExtras(Class<?> dest, Activity activity, String receiptId, int purchaseCount, boolean showSaveCardDialog, String basketId, PaymentProvider provider, ArrayList<String> destinations, String sharingUrl) {
        activity.startActivity(new Intent(activity, dest)
                .putStringArrayListExtra("DESTINATIONS", destinations)
                .putExtra("RECEIPT_ID", receiptId)
                .putExtra("PURCHASE_COUNT", purchaseCount)
                .putExtra("SHOW_SAVE_CARD", showSaveCardDialog)
                .putExtra("BASKET_ID", basketId)
                .putExtra("PROVIDER", provider)
                .putExtra("SHARING_URL", sharingUrl)
        );
        // Slides the new screen in from the right; EmailPromptActivity's back press plays the
        // mirrored left-to-right pair.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    /**
     * startDest chooses between opening dest with the remaining list and skipping it by running
     * navigateFromBundle on the next name.
     */
    private static void startActivityWithReceipt(Class<?> dest, boolean startDest, Activity activity, String receiptId, int purchaseCount, ArrayList<String> destinations, Bundle bundle) {
        if (startDest) {
            activity.startActivity(new Intent(activity, dest)
                    .putStringArrayListExtra("DESTINATIONS", destinations)
                    .putExtra("RECEIPT_ID", receiptId)
                    .putExtra("PURCHASE_COUNT", purchaseCount)
            );
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        } else {
            // Recursion ends because every pass removes one entry. The list eventually becomes
            // empty and falls back to DEFAULT. The bundle holds the same list and every extra.
            navigateFromBundle(activity, bundle);
        }
    }

    /*
     * Show phone prompt/explanation if:
     *      no phone nr is available
     *      and notifications are not enabled
     */
    private static boolean needsPhonePrompt(UserData user, Activity ctx) {
        return Util.isNullOrEmpty(user.getMobile()) && !SystemDataManager.getInstance(ctx).areNotificationsEnabled();
    }

    public interface Navigation {
        void onDialogResult(boolean saveCard);
    }
}
