/*
 * Runs purchases from the item screen through checkout to the success screen and the prompts that
 * follow it. The buy helper walks the item screen's dialogs and picks a payment option by its
 * visible title, or stops after Buy when none is given. One test pays by card with the payment
 * library's test outcome set to paid and expects the card saved and a direct return home. The
 * other signs up a Facebook user without e-mail or phone, pays with a voucher, and steps through
 * the e-mail and phone explanation and prompt screens, checking the backend after each answer.
 */
package com.app.tgtg.activities.postpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adyen.checkout.core.PaymentHandler;
import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.local.EntryUser;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostPurchaseTest {

    /** Checkout from the item screen up to the payment option list, then that option. */
    private static void buy(AppRunner app, String itemId, String optionTitle) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ItemViewActivity.class).putExtra("item_id", itemId));
        app.click(R.id.btnPositive);
        app.click(R.id.btnAllergensPositive);
        app.click(R.id.btnBuy);
        // A null option means the caller expects no option list, as when a voucher covers the
        // order.
        if (optionTitle == null) return;
        ListView options = (ListView) app.find(R.id.optionList);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each row is built from the adapter, since rows outside the visible list may have no
            // view, and matched on its title text.
            android.view.View row = options.getAdapter().getView(i, null, options);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(optionTitle)) {
                options.performItemClick(row, i, i);
                app.settle();
                return;
            }
        }
        // Reached only if no row carries the requested title.
        throw new AssertionError("no option " + optionTitle);
    }

    /** A new account from a Facebook sign-up, which gives the backend neither e-mail nor phone. */
    private static void newFacebookUser(String token) {
        EntryUser user = new EntryUser(0);
        user.setName("Freya");
        user.setAccessToken(token);
        user.setCountryIso("DK");
        EntryUserManager.setEntryUser(user);
        // A one-element array, because the anonymous listener cannot assign a local variable.
        boolean[] done = {false};
        new UserService(Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get())
                .signUpByFacebook(new UserService.SignUpListener() {
                    @Override
                    public void onSignUpError(String errorMessage) {
                        // Any sign-up error fails the test at once rather than waiting out the
                        // loop.
                        throw new AssertionError(errorMessage);
                    }

                    @Override
                    public void onSignUpSuccess() {
                        done[0] = true;
                    }
                });
        // The sign-up completes off the test thread, so the main looper is drained every 20 ms for
        // at most 500 rounds, about ten seconds, until the listener reports success.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done[0]);
    }

    @Test
    public void cardSavedOnTheBackendThenHome() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        // The test outcome is reset in finally so a failing purchase doesn't leave it set for
        // other tests.
        PaymentHandler.setTestOutcome(PaymentHandler.TestOutcome.PAID);
        try {
            buy(app, "101", "Credit card");
        } finally {
            PaymentHandler.setTestOutcome(null);
        }
        assertEquals(SuccessActivity.class, app.current().getClass());
        assertTrue(app.screenTexts().contains(app.current().getString(R.string.purchase_success_save_card_description)));
        assertTrue("the success animation is loaded", ((LottieAnimationView) app.find(R.id.animation)).getComposition() != null);
        app.click(R.id.btnContinue);
        // The backend's user record shows the card was stored.
        assertEquals("[\"0000\"]", BackendServer.user("anna@example.com").get("cards").toString());
        // e-mail and phone are known: straight home
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void emailAndPhoneAskedOfAUserWithoutThem() {
        AppRunner app = new AppRunner().withBackend();
        // Notifications are turned off for the app before this purchase flow starts.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        newFacebookUser("fb-freya");
        String userId = UserDataManager.getInstance().getUserData().getUserId();
        // The voucher is added through the app's own API service under the new user's id, ahead of
        // the purchase.
        TooGoodToGoApi.getInstance().getApiService().addVoucher(new AddVoucherRequest(userId, "WELCOME2")).blockingGet();
        buy(app, "101", null);
        assertEquals(SuccessActivity.class, app.current().getClass());

        app.click(R.id.btnContinue);
        assertEquals(EmailExplanationActivity.class, app.current().getClass());
        app.click(R.id.btnPositive);
        assertEquals(EmailPromptActivity.class, app.current().getClass());
        ((EditText) app.find(R.id.tfEmail)).setText("freya@example.com");
        app.click(R.id.btnPositive);
        // Saving the e-mail updates the user's record, now found under that address, and the
        // invoice e-mail of the order just made.
        assertEquals("freya@example.com", BackendServer.user("freya@example.com").path("email").asText());
        assertEquals("freya@example.com", BackendServer.orders("freya@example.com").get(0).path("invoice_email").asText());

        assertEquals(PhoneExplanationActivity.class, app.current().getClass());
        app.click(R.id.btnPositive);
        assertEquals(PhonePromptActivity.class, app.current().getClass());
        ((EditText) app.find(R.id.etPhoneNumber)).setText("1");
        // A one-digit number keeps the user on the prompt and shows the invalid-number error.
        Activity prompt = app.click(R.id.btnPositive);
        assertEquals("an invalid number is rejected", PhonePromptActivity.class, prompt.getClass());
        assertEquals(app.current().getString(R.string.phone_prompt_error_unvalid_number), ((TextView) app.find(R.id.tvError)).getText().toString());
        ((EditText) app.find(R.id.etPhoneNumber)).setText("40506070");
        app.click(R.id.btnPositive);
        // A valid number is stored as the user's mobile, after which the flow ends on the home
        // screen.
        assertEquals("40506070", BackendServer.user("freya@example.com").path("mobile").asText());
        assertEquals(MainActivity.class, app.current().getClass());
    }
}
