/*
 * Checks that VoucherListActivity keeps active vouchers apart from used and expired ones, and that
 * tapping a row opens that voucher's detail. Two vouchers are added through AddVoucherActivity.
 * The backend clock then moves past the end of one of them before the list launches, so the list
 * is built from the backend's state at that later time.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The voucher list: active vouchers apart from used and expired ones; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class VoucherListTest {

    @Test
    public void activeAndExpiredVouchersAreListedApartAndATapOpensTheDetail() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        // Each code is added in turn through the add screen, so the user ends up with both
        // vouchers.
        for (String code : new String[] {"WELCOME2", "BAKERYLOVE"}) {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", code));
            app.click(R.id.btnContinue);
        }
        BackendServer.advanceClock(Duration.ofDays(20)); // past the bakery voucher's end

        Activity list = app.launch(new Intent(RuntimeEnvironment.getApplication(), VoucherListActivity.class));
        // The expected texts are in screen order: the still-valid voucher under Active, the
        // expired one under the second heading.
        assertEquals(Arrays.asList("Vouchers", "Add a voucher", "Active", "Two meals on us", "Used and expired", "Bakery treat"),
                AppRunner.texts(list));

        // An expired row opens a detail that shows the title together with the Expired status.
        Activity detail = app.clickText("Bakery treat");
        assertEquals(VoucherDetailActivity.class, detail.getClass());
        List<String> texts = AppRunner.texts(detail);
        // Using every text on the screen as the message shows what was there when the check fails.
        assertTrue(texts.toString(), texts.contains("Bakery treat") && texts.contains("Expired"));
    }
}
