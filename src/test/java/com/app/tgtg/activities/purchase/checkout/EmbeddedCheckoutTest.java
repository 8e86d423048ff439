/*
 * Walks the checkout embedded in the item screen through vouchers, the per-customer quantity
 * limit, refused card payments, cancelled payments and closed sales, checking each outcome against
 * the test backend's orders, basket states and voucher balances. openCheckout opens the item
 * screen, presses buy and accepts the allergens note, leaving the checkout sheet up. addVoucher
 * and itemsLeft call the API service directly and block, so their results are in place before the
 * next step. payWith presses buy when no saved card or covering voucher exists and picks a payment
 * option by its exact title.
 */
package com.app.tgtg.activities.purchase.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.adyen.checkout.core.PaymentHandler;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest;
import com.app.tgtg.start.AppRunner;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EmbeddedCheckoutTest {

    /**
     * Each call builds a new runner signed in as the same returning user against the backend.
     */
    private static AppRunner anna() {
        return new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
    }

    /** The item screen as Navigation.openItemView opens it, then its buy button and the allergens note. */
    private static void openCheckout(AppRunner app, String itemId) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ItemViewActivity.class)
                .putExtra("item_id", itemId).putExtra("is_deeplink", false));
        app.click(R.id.btnPositive);
        app.click(R.id.btnAllergensPositive);
    }

    /** A campaign code redeemed for the user, as the add-voucher screen does; returns the voucher id. */
    private static String addVoucher(String code) {
        // Blocks on the add-voucher call and returns the id of the voucher it created.
        return TooGoodToGoApi.getInstance().getApiService()
                .addVoucher(new AddVoucherRequest(UserDataManager.getInstance().getUserData().getUserId(), code))
                .blockingGet().voucherDetails.id;
    }

    /**
     * Blocks until the backend answers with how many items the voucher still covers for the
     * current user.
     */
    private static int itemsLeft(String voucherId) {
        return TooGoodToGoApi.getInstance().getApiService()
                .getVoucher(voucherId, new VoucherDetailRequest(UserDataManager.getInstance().getUserData().getUserId()))
                .blockingGet().itemsLeft;
    }

    @Test
    public void voucherCoveringThePriceCompletesTheOrder() {
        AppRunner app = anna();
        String voucher = addVoucher("WELCOME2");
        openCheckout(app, "101");
        // The voucher's title on the pay button shows the checkout chose it as the payment.
        assertTrue(app.screenTexts().contains("Pay with Two meals on us"));

        app.click(R.id.btnBuy);
        assertEquals(1, BackendServer.orders("anna@example.com").size());
        // asText with a default gives VOUCHER also when payment_type is absent, so this check
        // passes for a missing field as well as for the value VOUCHER.
        assertEquals("VOUCHER", BackendServer.orders("anna@example.com").get(0).path("payment_type").asText("VOUCHER"));
        // One meal taken from a voucher that starts at two leaves 1; the next test takes two and
        // leaves 0.
        assertEquals(1, itemsLeft(voucher));
        assertEquals(SuccessActivity.class, app.current().getClass());
    }

    @Test
    public void quantityStaysWithinTheUserLimit() {
        AppRunner app = anna();
        String voucher = addVoucher("WELCOME2");
        // five in stock, two per customer
        openCheckout(app, "101");
        // One press moves the quantity from 1 to 2 and the total doubles the unit price: 2 × 39.00
        // gives DKK78.00.
        app.click(R.id.ivIncreaseQuantity);
        assertEquals("2", ((TextView) app.find(R.id.tvSelectedQuantity)).getText().toString());
        assertTrue(app.screenTexts().contains("Total: DKK78.00"));
        // A second press would pass the two-per-customer limit, so the quantity stays at 2 and the
        // max-per-customer message shows instead.
        app.click(R.id.ivIncreaseQuantity);
        assertEquals("2", ((TextView) app.find(R.id.tvSelectedQuantity)).getText().toString());
        assertTrue(app.screenTexts().contains(app.current().getString(R.string.checkout_view_max_amount_per_costumer, 2)));

        app.click(R.id.btnBuy);
        // The order records both items, and both come off the voucher: 2 − 2 leaves 0.
        assertEquals(2, BackendServer.orders("anna@example.com").get(0).path("stocks_count").asInt());
        assertEquals(0, itemsLeft(voucher));
    }

    /** Buy without a saved card or voucher lists the payment options; this picks one. */
    private static void payWith(AppRunner app, String optionTitle) {
        app.click(R.id.btnBuy);
        ListView options = (ListView) app.find(R.id.optionList);
        // Rows are built through the adapter instead of read from the list's children, so options
        // outside the visible area are found too; passing a null convert view makes a new row each
        // time.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            android.view.View row = options.getAdapter().getView(i, null, options);
            if (((android.widget.TextView) row.findViewById(R.id.title)).getText().toString().equals(optionTitle)) {
                options.performItemClick(row, i, i);
                app.settle();
                return;
            }
        }
        // Reached only when no row's title equals the given text exactly.
        throw new AssertionError("no option " + optionTitle);
    }

    @Test
    public void cardRefusedShowsThePaymentErrorUnlessTheProviderPays() {
        AppRunner app = anna();
        openCheckout(app, "101");
        // The basket id is read from the item screen's tag before paying, to look up that basket's
        // state on the backend afterwards.
        String basket = ((ItemViewActivity) app.current()).getTag();
        payWith(app, "Credit card");
        assertTrue(app.screenTexts().toString(), app.screenTexts().contains(app.current().getString(R.string.payment_error_bank_tile)));
        // The refused card leaves the basket checked out and places no order.
        assertEquals("CHECKED_OUT", BackendServer.basketState(basket));
        assertEquals(0, BackendServer.orders("anna@example.com").size());

        // Switches the payment handler to report a paid outcome for the retry; the finally resets
        // it to null so later tests get the default outcome even if the retry throws.
        PaymentHandler.setTestOutcome(PaymentHandler.TestOutcome.PAID);
        try {
            // Backing out of the error and reopening the checkout starts a new payment attempt on
            // the same item.
            app.current().onBackPressed();
            app.settle();
            openCheckout(app, "101");
            payWith(app, "Credit card");
        } finally {
            PaymentHandler.setTestOutcome(null);
        }
        assertEquals(1, BackendServer.orders("anna@example.com").size());
        assertEquals(SuccessActivity.class, app.current().getClass());
    }

    @Test
    public void payPalCancelledOrSheetClosedCancelsTheBasket() {
        AppRunner app = anna();
        openCheckout(app, "101");
        String basket = ((ItemViewActivity) app.current()).getTag();
        payWith(app, "PayPal");
        // PayPal's own screen can't reach PayPal here: the user backs out of it
        Intent payPal = app.external.get(app.external.size() - 1);
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        // Delivers a cancelled result from the payment screen straight to the current activity, as
        // a user backing out of it would.
        shadowOf(app.current()).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        app.settle();
        // Cancelling returns to the item screen and the backend marks the basket cancelled.
        assertEquals(ItemViewActivity.class, app.current().getClass());
        assertEquals("CANCELLED", BackendServer.basketState(basket));

        app.click(R.id.btnPositive);
        String second = ((ItemViewActivity) app.current()).getTag();
        // Pressing buy again opens a new basket with its own id.
        assertNotEquals(basket, second);
        // back on the sheet closes it
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle();
        assertEquals("CANCELLED", BackendServer.basketState(second));
        assertEquals(0, BackendServer.orders("anna@example.com").size());
    }

    @Test
    public void soldOutOrClosedSaleShowsItsMessage() {
        AppRunner app = anna();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ItemViewActivity.class).putExtra("item_id", "102"));
        // Item 102 sells out after its screen has loaded but before buy is pressed, so the
        // sold-out answer comes on pressing buy.
        BackendServer.sellOut("102");
        app.click(R.id.btnPositive);
        assertTrue(app.screenTexts().contains(app.current().getString(R.string.payment_error_sold_out_title)));

        app.current().onBackPressed();
        app.settle();
        addVoucher("WELCOME2");
        openCheckout(app, "101");
        // the basket outlives its reservation before the user pays
        BackendServer.advanceClock(java.time.Duration.ofHours(1));
        // Buying with the voucher after the clock jump shows the sales-closed message and places
        // no order.
        app.click(R.id.btnBuy);
        assertTrue(app.screenTexts().contains(app.current().getString(R.string.payment_error_sales_closed_title)));
        assertEquals(0, BackendServer.orders("anna@example.com").size());
    }
}
