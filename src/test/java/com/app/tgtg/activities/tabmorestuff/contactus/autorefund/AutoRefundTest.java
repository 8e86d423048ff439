/*
 * Drives the automatic-refund screen under Robolectric against the test backend, one test per
 * choice the screen offers. The voucher and refund tests first call badOrderTicket, which logs in,
 * places a card order, posts a bad-order support ticket and turns the backend's answer into the
 * ConsumerSupportResponse that intent() puts in the launch intent. badOrderTicket also stores the
 * order's stock id in stockId, and order() uses it to find that order among the backend's orders,
 * so order() only works after badOrderTicket has run in the same test. popup() and text() read the
 * last popup window the application showed.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsTest;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse;
import com.app.tgtg.start.AppRunner;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AutoRefundTest {

    /**
     * Set by badOrderTicket and read by order(). JUnit makes a fresh instance for each test, so
     * the value never carries over, and it stays null in refundOnlyOfferCanBeLeft, which never
     * needs it.
     */
    private String stockId;

    @Test
    public void voucherChoiceShowsInVoucherList() throws Exception {
        AppRunner app = new AppRunner().withBackend();
        // The ticket is made before the app logs in because badOrderTicket talks to the backend
        // with its own login, not through the app.
        ConsumerSupportResponse offer = badOrderTicket();
        app.returningUser("anna@example.com", "apple-pie");
        Activity refund = app.launch(intent(offer));
        // The offer from badOrderTicket asked for VOUCHER and ORIGINAL_PAYMENT, and the screen
        // must label both choices.
        assertTrue(AppRunner.texts(refund).containsAll(java.util.Arrays.asList("Get a voucher", "Refund to my payment method")));

        // Here btnPositive is the voucher choice. It goes straight to a confirmation popup with no
        // further question, unlike btnNegative in the next test.
        app.click(R.id.btnPositive);
        PopupWindow confirmation = popup();
        assertEquals("Voucher added", text(confirmation, R.id.tvTitle));
        // Compared as text because asText gives "1" for a numeric node and for a string node
        // alike.
        assertEquals("1", order().path("is_refund").asText());
        confirmation.dismiss();
        // Dismissing the popup lets the activity finish. settle runs the work this posts, so the
        // result code is set before it is read.
        app.settle();
        // 1002 is the result the activity must hand back to its caller after a voucher choice.
        assertEquals(1002, shadowOf(refund).getResultCode());

        // A fresh launch of the list reads the vouchers again, so the check proves the voucher was
        // stored and not only shown.
        Activity vouchers = app.launch(new Intent(RuntimeEnvironment.getApplication(), VoucherListActivity.class));
        assertTrue(AppRunner.texts(vouchers).contains("Compensation"));
    }

    /** A refund to the payment method is asked about once more; the session has expired meanwhile. */
    @Test
    public void refundToPaymentMethodAfterConfirming() throws Exception {
        AppRunner app = new AppRunner().withBackend();
        ConsumerSupportResponse offer = badOrderTicket();
        app.returningUser("anna@example.com", "apple-pie");
        Activity refund = app.launch(intent(offer));
        // The token expires after the screen is up, so the assertions below hold only if the
        // refund request still gets through with a renewed session.
        BackendServer.expireAccessToken("anna@example.com");

        // btnNegative is the refund choice, and unlike the voucher choice it first asks for
        // confirmation in a popup.
        app.click(R.id.btnNegative);
        assertEquals("Refund to your payment method?", text(popup(), R.id.tvTitle));
        app.click(R.id.btYes);

        assertEquals("Refund on its way", text(popup(), R.id.tvTitle));
        // The order's is_used field reads 4 once the refund is recorded, and the user got no
        // voucher.
        assertEquals("4", order().path("is_used").asText());
        assertEquals(0, BackendServer.user("anna@example.com").path("vouchers").size());
    }

    /** An offer of the original payment alone: its other button leaves for the contact form, nothing recorded. */
    @Test
    public void refundOnlyOfferCanBeLeft() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        // The offer is built by hand with ORIGINAL_PAYMENT as its only type, so the screen has no
        // voucher choice to show.
        Activity refund = app.launch(intent(new ConsumerSupportResponse("none", Collections.singletonList("ORIGINAL_PAYMENT"))));
        // With a single refund type the negative button is relabelled and leads away instead of
        // asking the refund question.
        assertEquals("Other options", ((TextView) refund.findViewById(R.id.btnNegative)).getText().toString());

        app.click(R.id.btnNegative);
        assertTrue(refund.isFinishing());
        // Leaving this way gives RESULT_CANCELED, not the 1002 that a voucher choice returns.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refund).getResultCode());
    }

    /** The ticket the contact form sends about a bad order, and the backend's refund offer for it. */
    private ConsumerSupportResponse badOrderTicket() throws IOException {
        // Logs in through the contact-form test's helper, so the ticket is posted with its own
        // access token and not with the app's session.
        JsonNode user = ContactUsTest.login("anna@example.com", "apple-pie");
        stockId = ContactUsTest.placeCardOrder(user, "101");
        // The body asks for both refund types for the order just placed. The answer lists the
        // types the backend supports and carries the refunding uuid.
        JsonNode offer = ContactUsTest.post("api/support/v1/consumer/", user.path("access_token").asText(),
                "{\"reason\":\"BAD_ORDER_EXPERIENCE\",\"message\":\"Mouldy bread\",\"receipt_id\":\"" + stockId
                        + "\",\"refunding_types\":[\"VOUCHER\",\"ORIGINAL_PAYMENT\"],\"user_id\":\"1001\"}");
        List<String> types = new ArrayList<>();
        // path never returns null, so when supported_refunding_types is missing the loop sees an
        // empty node and the list stays empty rather than throwing.
        for (JsonNode type : offer.path("supported_refunding_types")) types.add(type.asText());
        return new ConsumerSupportResponse(offer.path("refunding_uuid").asText(), types);
    }

    /** As Navigation.openAutoRefund sends it. */
    private static Intent intent(ConsumerSupportResponse offer) {
        return new Intent(RuntimeEnvironment.getApplication(), AutoRefundActivity.class).putExtra("supportTicketResponse", offer);
    }

    private JsonNode order() {
        // Scans the user's orders for the one badOrderTicket placed. If it is absent, for example
        // because stockId is null, the test fails and the message names the stock id.
        for (JsonNode o : BackendServer.orders("anna@example.com")) {
            if (o.path("stock_id").asText().equals(stockId)) return o;
        }
        throw new AssertionError("no order " + stockId);
    }

    private static PopupWindow popup() {
        // Takes whichever popup the application showed last, so call it only after the click that
        // opens the popup you want.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        // A missing id makes findViewById return null, and getText then throws, which fails the
        // test.
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
