/*
 * Tests VoucherDetailActivity opened with the extras the list uses, for a voucher limited to
 * certain stores, one valid in any store, and one whose details could not load. openDetail adds
 * the voucher through AddVoucherActivity, reads its id from the backend and can take the app
 * offline before launching the detail screen, so in the offline case only the detail load fails.
 * popup taps the additional-details link and returns the content of the last popup window.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import backend.BackendServer;

/** A voucher's detail (opened as the list opens it) and the popup telling where it applies. */
@RunWith(RobolectricTestRunner.class)
public class VoucherDetailTest {

    private static Activity openDetail(AppRunner app, String code) {
        // Stays online.
        return openDetail(app, code, false);
    }

    private static Activity openDetail(AppRunner app, String code, boolean offline) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", code));
        app.click(R.id.btnContinue);
        // Takes the user's first voucher. Each test calls openDetail once, so that is the voucher
        // just added.
        String id = BackendServer.user("anna@example.com").get("vouchers").get(0).get("id").asText();
        // Going offline only after the voucher exists lets the add succeed while the detail
        // screen's own request fails.
        app.offline(offline);
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), VoucherDetailActivity.class)
                .putExtra("voucher_id", id).putExtra("show_toolbar", true).putExtra("show_button", false));
    }

    private static View popup(AppRunner app) {
        app.click(R.id.tvViewAdditionalDetails);
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the tap opened no popup, instead of reading a stale or closed one.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void aStoreLimitedVoucherShowsAmountValidityAndItsStoresWithTheRegion() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        Activity detail = openDetail(app, "BAKERYLOVE");
        // The expected end is now plus 14 days, formatted with date and year the way the device
        // shows it. The screen text only has to start with it, so text after the date is allowed.
        String validTo = DateUtils.formatDateTime(detail, System.currentTimeMillis() + 14 * DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        // The first six texts in screen order are heading, title, status, description, remaining
        // uses and amount.
        assertEquals(Arrays.asList("Voucher", "Bakery treat", "Active", "One bag at a partner bakery.", "1 meal left", "DKK50.00"),
                AppRunner.texts(detail).subList(0, 6));
        assertTrue(((TextView) detail.findViewById(R.id.tvValidDate)).getText().toString().startsWith(validTo));

        View content = popup(app);
        assertEquals("Valid in Denmark", ((TextView) content.findViewById(2131362752)).getText().toString());
        // A store-limited voucher lists a region line, a header and its one store.
        assertEquals(Arrays.asList("Valid in Denmark", "Valid only in these stores:", "Bo's Bakery"), AppRunner.texts(content));
    }

    @Test
    public void aVoucherForAnyStoreShowsOnlyItsRegion() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        openDetail(app, "WELCOME2");
        // With no store limit, the popup holds only the region line.
        assertEquals(Arrays.asList("Valid in Denmark"), AppRunner.texts(popup(app)));
    }

    @Test
    public void theTermsLinkWaitsForDetailsThatCouldNotLoad() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        // The app goes offline before the detail loads, so the screen has no details behind its
        // terms link.
        openDetail(app, "WELCOME2", true);
        // Tapping the terms link leaves the user on the detail screen instead of opening anything.
        assertEquals(VoucherDetailActivity.class, app.click(R.id.tvTermsLink).getClass());
    }
}
