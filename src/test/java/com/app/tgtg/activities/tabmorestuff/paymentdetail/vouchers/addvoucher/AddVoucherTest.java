/*
 * Tests adding vouchers on AddVoucherActivity against the test backend in three ways: a typed
 * code, a code carried in by a campaign link through DeepLinkActivity, and codes the backend turns
 * down. anna() gives each test a logged-in user. vouchers() returns that user's vouchers as JSON
 * text, and the tests search it for a voucher's title.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.deeplink.DeepLinkActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/** Adding a voucher by its code: typed, or from a campaign link; a code the backend refuses shows why. */
@RunWith(RobolectricTestRunner.class)
public class AddVoucherTest {

    private static AppRunner anna() {
        return new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
    }

    private static String vouchers() {
        // toString gives the JSON text of the array, so callers check for a title by substring.
        return BackendServer.user("anna@example.com").get("vouchers").toString();
    }

    @Test
    public void aTypedCodeAddsTheVoucherAndOpensItsDetail() {
        AppRunner app = anna();
        // The empty code extra leaves the field blank for typing.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", ""));
        // The code is typed in lower case and the voucher is still added, so case does not block
        // the match.
        Activity detail = app.type(R.id.textField, "welcome2").click(R.id.btnContinue);
        assertEquals(VoucherDetailActivity.class, detail.getClass());
        assertTrue(AppRunner.texts(detail).contains("Two meals on us"));
        assertTrue(vouchers().contains("Two meals on us"));
    }

    @Test
    public void aCampaignLinkFillsInTheCode() {
        AppRunner app = anna();
        // the link as Android hands it to the activity whose intent filter takes it
        Activity screen = app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/campaign/bakeries/BAKERYLOVE"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        // The link lands on AddVoucherActivity, not the deep-link screen, with the code from the
        // link already filled in, since Continue is pressed without typing anything.
        assertEquals(AddVoucherActivity.class, screen.getClass());
        assertEquals(VoucherDetailActivity.class, app.click(R.id.btnContinue).getClass());
        assertTrue(vouchers().contains("Bakery treat"));
    }

    @Test
    public void anEmptyUnknownTakenOrExpiredCodeShowsTheError() {
        AppRunner app = anna();
        // WELCOME2 is added first so that entering it again below is a code this user has already
        // taken.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", "WELCOME2"));
        app.click(R.id.btnContinue);
        // The cases are typed into this second screen, which opens empty.
        Activity screen = app.launch(new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", ""));
        // The error view is found once, and each case reads it again after its own submission.
        TextView error = screen.findViewById(R.id.tvError);
        String[][] cases = {
                {"", "This voucher code is not valid"},
                {"NOSUCHCODE", "This voucher code is not valid"},
                {"WELCOME2", "You can't use this voucher"},
                {"BAKERYLOVE", "This voucher has expired"},
        };
        // Moving the backend clock 20 days ahead makes BAKERYLOVE expired. The detail test shows
        // its end as 14 days from now.
        BackendServer.advanceClock(Duration.ofDays(20));
        for (String[] c : cases) {
            app.type(R.id.textField, c[0]).click(R.id.btnContinue);
            // Each case must leave the user on the add screen. The code is the assertion message,
            // so a failure names its case.
            assertEquals(c[0], AddVoucherActivity.class, app.current().getClass());
            assertEquals(c[0], c[1], error.getText().toString());
        }
        // Only the voucher added before the loop is stored; none of the four cases added one.
        assertEquals(1, BackendServer.user("anna@example.com").get("vouchers").size());
    }
}
