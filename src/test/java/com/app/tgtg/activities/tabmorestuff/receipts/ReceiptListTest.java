/*
 * Tests the receipt list and the redeem screen it opens, for orders the test user places at store
 * 101 through the app runner. A runner is built as a field, so each test starts logged in, and
 * orders are looked up on the backend by stock id through order. The tests check the new and used
 * sections, the local receipt cache used offline, opening the last receipt directly, the two jobs
 * scheduled per receipt and their effect on the stored row, and cancelling with a reason.
 * beforeCancelDeadline has to run before ordering so that the order lands in a cancellable window.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.gateway.local.DatabaseHandler;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.start.AppRunner;
import com.app.tgtg.tasks.DisableReceiptIsCancelableJob;
import com.app.tgtg.tasks.MarkReceiptAsUsedJob;
import com.app.tgtg.util.TimeUtil;
import com.fasterxml.jackson.databind.JsonNode;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptListTest {

    private static final String ANNA = "anna@example.com";
    private final Application context = RuntimeEnvironment.getApplication();
    private final AppRunner app = new AppRunner().withBackend().quiet().returningUser(ANNA, "apple-pie");

    private void openList(boolean showLast) {
        app.launch(new Intent(context, ReceiptListActivity.class).putExtra("SHOW_LAST", showLast));
    }

    /**
     * Linear scan of the user's backend orders; returns the first with a matching stock_id, or
     * null if none matches.
     */
    private static JsonNode order(String stockId) {
        for (JsonNode o : BackendServer.orders(ANNA)) if (o.path("stock_id").asText().equals(stockId)) return o;
        return null;
    }

    /** Past the bakery's cancel deadline (15:30, two hours before its pickup) and before the pickup's end (18:00), the
     *  backend clock moves past that end, so an order is for the next day's pickup and can still be cancelled; the user
     *  logs in again on the moved clock. Returns the milliseconds the clock moved. */
    private long beforeCancelDeadline() {
        LocalTime now = LocalTime.now(ZoneId.of("Europe/Copenhagen"));
        // The window is checked in local time for that zone. Example: at 16:00 the check holds,
        // the clock moves 2 h 1 min to 18:01 and 7,260,000 is returned. At 14:00 or 19:00 nothing
        // moves and 0 is returned.
        if (!now.isBefore(LocalTime.of(15, 30)) && now.isBefore(LocalTime.of(18, 0))) {
            Duration moved = Duration.between(now, LocalTime.of(18, 1));
            BackendServer.advanceClock(moved);
            app.returningUser(ANNA, "apple-pie");
            return moved.toMillis();
        }
        return 0;
    }

    private String shownOrderId() {
        return ((TextView) app.current().findViewById(R.id.tvOrderId)).getText().toString();
    }

    @Test
    public void ordersAreGroupedCachedAndOpenedByTapOrAsTheLast() throws Exception {
        String collected = app.orderWithVoucher("101", 1, "WELCOME2");
        String toCollect = app.orderWithVoucher("101", 1, "BAKERYLOVE");
        JsonNode first = order(collected);
        // Moves the backend clock to five minutes past the first order's pickup start, measured
        // from the device's current time. This lets the direct redeem call below succeed, which
        // the test checks as statusCode 1.
        BackendServer.advanceClock(Duration.ofMillis(TimeUtil.parseUtcMillis(first.path("start_time_utc").asText()) - System.currentTimeMillis()).plusMinutes(5));
        // Redeems through the API service rather than the screen, so only the first order becomes
        // used and the second stays to collect.
        assertEquals(1, TooGoodToGoApi.getInstance().getApiService().redeemStocksCall(first.path("user_id").asText(),
                UserDataManager.getInstance().getUserData().getUserToken(), "101", collected).execute().body().statusCode);

        openList(false);
        List<String> texts = AppRunner.texts(app.current());
        int newHeader = texts.indexOf(context.getString(R.string.receipt_list_header_item_new_receipts));
        int usedHeader = texts.indexOf(context.getString(R.string.receipt_list_header_item_used_receipts));
        // The texts come in screen order. The new header must come first, at least one entry must
        // sit between it and the used header, and the store name must appear again after the used
        // header.
        assertTrue(texts.toString(), newHeader >= 0 && usedHeader > newHeader + 1 && texts.lastIndexOf("Bo's Bakery") > usedHeader);
        // Both orders must be in the local receipt store under this key, because the offline step
        // at the end reads the list from there.
        assertEquals(2, new DatabaseHandler(context).getReceipts("reciept").size());

        app.clickText("Bo's Bakery");
        assertEquals(RedeemReceiptActivity.class, app.current().getClass());
        assertEquals(toCollect, shownOrderId());

        // SHOW_LAST true is expected to skip the list and open the most recent receipt at once.
        openList(true);
        assertEquals(RedeemReceiptActivity.class, app.current().getClass());
        assertEquals(toCollect, shownOrderId());

        // offline, the list comes from the cache
        app.offline(true);
        openList(false);
        assertEquals(2, AppRunner.texts(app.current()).stream().filter("Bo's Bakery"::equals).count());
    }

    @Test
    public void receiptJobsAreScheduledForItsTimesAndUpdateItsRowWhenRun() {
        // moved is kept because the device clock does not follow the backend's, so the expected
        // job delays below add it to the device time.
        long moved = beforeCancelDeadline();
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        openList(false);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo markUsed = scheduler.getPendingJob(2);
        JobInfo disableCancel = scheduler.getPendingJob(1);
        // the jobs count from the server's time
        long now = System.currentTimeMillis() + moved;
        // Example: with expire_at_utc at 20:00 and the server's now at 18:01, the expected delay
        // is 7,140,000 ms. Anything within 60,000 ms either way passes.
        assertEquals(TimeUtil.parseUtcMillis(order(stockId).path("expire_at_utc").asText()) - now, markUsed.getMinLatencyMillis(), 60000);
        assertEquals(TimeUtil.parseUtcMillis(order(stockId).path("cancel_until_utc").asText()) - now, disableCancel.getMinLatencyMillis(), 60000);

        DatabaseHandler database = new DatabaseHandler(context);
        assertTrue(database.getReceiptByStockId(stockId).canCancel());
        // The jobs run by class, disable-cancel first, so each one's own effect on the stored row
        // is seen. After the first only canCancel turns false; after the second the receipt is
        // also used.
        app.runJobs(DisableReceiptIsCancelableJob.class);
        assertEquals(false, database.getReceiptByStockId(stockId).canCancel());
        app.runJobs(MarkReceiptAsUsedJob.class);
        assertTrue(database.getReceiptByStockId(stockId).isUsed());
    }

    @Test
    public void cancelWithAReasonShowsTheCancellationInTheList() {
        beforeCancelDeadline();
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        openList(false);
        app.clickText("Bo's Bakery");
        app.click(R.id.btnCancelPurchase);
        app.clickText(context.getString(R.string.cancel_purchase_popup_reason_3));
        app.clickText(context.getString(R.string.cancel_purchase_popup_confirm));
        assertEquals("3", order(stockId).path("is_used").asText());
        assertEquals("the third reason", 3, order(stockId).path("cancel_reason").asInt());
        assertEquals(ReceiptListActivity.class, app.current().getClass());
        assertTrue(AppRunner.texts(app.current()).toString(), AppRunner.texts(app.current()).stream()
                .anyMatch(t -> t.startsWith(context.getString(R.string.receipt_list_item_label_cancelled_on))));
    }
}
