/*
 * Static helpers that open the app's screens, or an outside app, from a calling Activity. Most
 * build an explicit Intent, put extras under string keys that the target screen reads, start it,
 * and then call overridePendingTransition right after the start so the slide or rotate animation
 * applies to that switch. Some start for a result with fixed request codes, which come back to the
 * caller's onActivityResult; code 1 and code 1000 are each shared by more than one screen, so a
 * caller opening several of them cannot tell them apart by code alone. A few also finish the
 * caller so it leaves the back stack. The class has no fields, so calls do not depend on one
 * another.
 */
package com.app.tgtg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity;
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity;
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;
import com.app.tgtg.activities.tabmorestuff.profile.changepassword.ChangePasswordActivity;
import com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock.UnlockHiddenStoreActivity;
import com.app.tgtg.activities.tabmorestuff.profile.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.tabmorestuff.profile.privacy.PrivacyActivity;
import com.app.tgtg.activities.tabmorestuff.receipts.ReceiptListActivity;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.activities.webview.WebViewActivity;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse;
import com.app.tgtg.model.remote.voucher.Voucher;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Holds no state; each method works only on the Activity and the arguments it is given.
 */
public class Navigation {


    public static void openItemView(@NonNull Activity activity, @NonNull String itemId, boolean isDeepLink,
                                    boolean isFromMap) {
        Intent intent = new Intent(activity, ItemViewActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("is_deeplink", isDeepLink);
        // The "enter_from" extra is left out entirely when not coming from the map, so the item
        // screen sees no value rather than some other value.
        if (isFromMap) {
            intent.putExtra("enter_from", "map");
        }
        activity.startActivity(intent);
    }

    public static void openLandingChooser(@NonNull Activity activity, boolean isFirstRun) {
        Intent intent = new Intent(activity, LandingChooserActivity.class);
        intent.putExtra("FIRST_RUN", isFirstRun);
        activity.startActivity(intent);
        // Finishing after the start removes the caller, so Back from the chooser does not return
        // to it.
        activity.finish();
    }

    public static void openNotificationSettingsWithSystemFlag(@NonNull Activity activity, boolean openSystemSettings) {
        Intent intent = new Intent(activity, NotificationSettingsActivity.class);
        intent.putExtra("OPEN_SYSTEM_SETTINGS", openSystemSettings);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openHomeScreen(@NonNull Activity activity) {
        new HomeScreenNavigationBuilder(activity).start();
    }

    public static void openLocationPicker(@NonNull Activity activity) {
        // Request code 1212 is what the caller must match in onActivityResult to read the picked
        // location; the bottom-to-top slide with a still outgoing screen makes the picker open
        // like a sheet.
        activity.startActivityForResult(new Intent(activity, LocationPickerActivity.class), 1212);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay);
    }

    public static void openNotificationSettings(@NonNull Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void openPaymentDetail(@NonNull Activity activity) {
        // Request code 1 is also used by openChangePassword.
        activity.startActivityForResult(new Intent(activity, PaymentDetailActivity.class), 1);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openPrivacy(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, PrivacyActivity.class), 2);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openProfile(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openVoucherList(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, VoucherListActivity.class));
    }

    public static void openPlayStore(@NonNull Activity context) {
        try {
            // Tries the store app first through its own URI scheme; if no installed app handles
            // it, startActivity throws ActivityNotFoundException and the web page is opened
            // instead. The fallback start is not caught, so it can still throw.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.tgtg")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.app.tgtg")));
        }
    }

    public static void openReceiptList(@NonNull Activity activity, boolean showLast) {
        Intent intent = new Intent(activity, ReceiptListActivity.class);
        intent.putExtra("SHOW_LAST", showLast);
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openChangePassword(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChangePasswordActivity.class), 1);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openHiddenStores(@NonNull Activity activity) {
        // Same as the flagged variant with the unlock-success message turned off.
        openHiddenStoresWithUnlockFlag(activity, false);
    }

    public static void openHiddenStoresWithUnlockFlag(@NonNull Activity activity, boolean showUnlockSuccess) {
        Intent intent = new Intent(activity, HiddenStoresActivity.class);
        intent.putExtra("SHOW_UNLOCK_SUCCESS", showUnlockSuccess);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openWebView(Activity activity, String destination, String url, int titleRes) {
        Log.d("Navigation", "openInWebView: " + url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("DESTINATION", destination);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", titleRes);
        // Destination must be non-null, since equals is called on it. Only "storesignup" and
        // "webform" are started for a result, with code 1234; any other destination returns
        // nothing to the caller.
        if (destination.equals("storesignup") || destination.equals("webform")) {
            activity.startActivityForResult(intent, 1234);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openUrl(@NonNull Activity activity, @Nullable String url) {
        // A null URL is ignored silently, with nothing started.
        if (url == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUnlockHiddenStore(@NonNull Activity activity, @Nullable String code) {
        Intent intent = new Intent(activity, UnlockHiddenStoreActivity.class);
        // The code extra is only added when present, so the unlock screen finds no "code" key
        // rather than a null value.
        if (code != null) {
            intent.putExtra("code", code);
        }
        activity.startActivityForResult(intent, 234);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openPostPurchase(@NonNull Activity activity, @NonNull String orderId, int quantity,
                                        boolean isPayNow, String currencyCode, PaymentProvider paymentProvider,
                                        HomeScreenNavigationBuilder.Destination destination, String paymentToken) {
        // Passes a fixed list of step names, with the chosen home destination's enum name appended
        // last, along with the order and payment data; the caller is then finished so the purchase
        // screen cannot be returned to.
        PostPurchaseNavigation.startPostPurchase(activity,
                orderId,
                quantity,
                isPayNow,
                currencyCode,
                paymentProvider,
                new ArrayList<>(Arrays.asList("SUCCESS_SCREEN", "EMAIL_EXPLANATION",
                        "EMAIL_PROMPT", "PHONE_EXPLANATION",
                        "PHONE_PROMPT", destination.name())), paymentToken);
        activity.finish();
    }

    public static void openHomeScreenAt(@NonNull Activity activity, HomeScreenNavigationBuilder.Destination destination) {
        new HomeScreenNavigationBuilder(activity).setDestination(destination).start();
    }

    public static void openRedeemReceipt(@NonNull Activity activity, @NonNull String stockId,
                                         boolean fromRatingNotification) {
        final Intent intent = new Intent(activity, RedeemReceiptActivity.class);
        intent.putExtra("stock_id", stockId);
        intent.putExtra("from_rating_notification", fromRatingNotification);
        // NEW_TASK with CLEAR_TASK starts the receipt screen as the root of a fresh task and drops
        // all activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(intent, 333);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openAddVoucherBlank(@NonNull Activity activity) {
        // An empty code opens the add-voucher screen with nothing filled in.
        openAddVoucher(activity, "");
    }

    public static void openAddVoucher(@NonNull Activity activity, @NonNull String code) {
        Intent intent = new Intent(activity, AddVoucherActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    public static void openVoucherDetail(@NonNull Activity activity, @NonNull Voucher voucher, boolean showToolbar, boolean isCart) {
        Intent intent = new Intent(activity, VoucherDetailActivity.class);
        // Only the voucher id is sent, unlike openVoucherDetailFromDetails, which sends the whole
        // VoucherDetails object under "voucher"; both use the same keys for the toolbar and button
        // flags.
        intent.putExtra("voucher_id", voucher.id);
        intent.putExtra("show_toolbar", showToolbar);
        intent.putExtra("show_button", isCart);
        activity.startActivity(intent);
    }

    public static void openVoucherDetailFromDetails(@NonNull Activity activity, @NonNull VoucherDetails voucherDetails,
                                                    boolean showToolbarNotButton, boolean isCart) {
        Intent intent = new Intent(activity, VoucherDetailActivity.class);
        intent.putExtra("voucher", voucherDetails);
        intent.putExtra("show_toolbar", showToolbarNotButton);
        intent.putExtra("show_button", isCart);
        activity.startActivity(intent);
    }

    public static void openMap(@NonNull Activity activity, @NonNull String addressString, double lat, double lon) {
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale, and %f gives
        // six decimals, so lat 52.5 and lon 13.4 become "geo:52.500000,13.400000?q=" followed by
        // the address.
        String uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%s", lat, lon, addressString);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no installed app handles geo URIs, which is checked
        // first here instead of catching ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // no map installed
            Log.d("NAVIGATION", "no map installed");
            Toast.makeText(activity, R.string.map_error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLandingChooserCleared(
            @NonNull Activity activity, boolean displayLogoutAnimation, boolean isSoftDeletedAccount) {
        final Intent intent = new Intent(activity, LandingChooserActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task before the chooser starts, so after
        // logout or account deletion no earlier screen stays reachable with Back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The chooser reads these flags to choose its logout or deleted-account handling.
        intent.putExtra("unauthorized", displayLogoutAnimation);
        intent.putExtra("deleted", isSoftDeletedAccount);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
        activity.finish();
    }

    public static void openContactUs(@NonNull Activity activity, ContactUsEntryData entryData) {
        Intent intent = new Intent(activity, ContactUsActivity.class);
        intent.putExtra("entryData", entryData);
        // Request code 1000 is shared with openReceiptList and openAutoRefund.
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openAutoRefund(@NonNull Activity activity, ConsumerSupportResponse response) {
        Intent intent = new Intent(activity, AutoRefundActivity.class);
        // The support response object is handed over whole, so the refund screen does not need to
        // load it again.
        intent.putExtra("supportTicketResponse", response);
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay);
    }
}
