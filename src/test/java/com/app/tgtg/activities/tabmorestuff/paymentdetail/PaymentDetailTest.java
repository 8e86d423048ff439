/*
 * Tests the payment-methods screen reached from the More tab. Cards are added through
 * PaymentHandler, whose result the tests set with setTestOutcome, and then deleted. A second test
 * covers the voucher row, which leads either to adding a voucher or to the list. savedCards reads
 * the cards stored on the backend to confirm what was really saved. refuseAgain clears the outcome
 * after each test, so a PAID outcome cannot reach a later test.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.adyen.checkout.core.PaymentHandler;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Payment methods: saved cards from the backend, adding one through the payment stand-in, removing one. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailTest {

    @After
    public void refuseAgain() {
        // With the outcome back at null, the first add attempt in the test below is refused, so
        // every test starts from refusal.
        PaymentHandler.setTestOutcome(null);
    }

    private static int savedCards() {
        // Uses get, not path, so a user with no cards field throws NullPointerException here
        // instead of counting 0.
        return BackendServer.user("anna@example.com").get("cards").size();
    }

    @Test
    public void aRefusedCardIsNotSavedAPaidOneIsListedAndRemovedFromTheMoreTab() {
        AppRunner app = new AppRunner().quiet().withBackend()
                .returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683);
        app.launchLauncher();
        app.clickText("More");
        Activity screen = app.click(R.id.miPaymentMethods);
        assertEquals(PaymentDetailActivity.class, screen.getClass());

        app.click(R.id.clAddCard);
        // With no outcome set the add fails, the unknown-error toast shows and the backend still
        // holds no card.
        assertEquals(screen.getString(R.string.payment_methods_toast_unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedCards());

        // From here the payment step succeeds, so the card is saved on the backend and shown
        // masked on the screen.
        PaymentHandler.setTestOutcome(PaymentHandler.TestOutcome.PAID);
        app.click(R.id.clAddCard);
        assertEquals(1, savedCards());
        assertTrue(AppRunner.texts(screen).contains("**** 0000"));

        app.click(R.id.tvDelete);
        // Deletion waits for the positive button of a confirmation dialog. settle lets the removal
        // finish before the backend is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals(0, savedCards());
        assertFalse(AppRunner.texts(screen).contains("**** 0000"));
    }

    @Test
    public void theVoucherRowAddsAVoucherUntilTheUserHasOneThenListsThem() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity.class));
        // While the user has no voucher, the row opens AddVoucherActivity.
        assertEquals(AddVoucherActivity.class, app.click(R.id.clAddVoucher).getClass());
        // Adding a voucher changes what the row does, so the screen is launched again to read the
        // user's vouchers afresh.
        app.type(R.id.textField, "WELCOME2").click(R.id.btnContinue);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity.class));
        // Once a voucher exists, the row's button opens the voucher list.
        assertEquals(VoucherListActivity.class, app.click(R.id.cvGoToVoucherListButton).getClass());
    }
}
