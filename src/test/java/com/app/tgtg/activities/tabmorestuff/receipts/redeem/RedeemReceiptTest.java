/*
 * Tests the redeem screen for a single order that each test places at store 101 as the logged-in
 * test user. The order helper reads the user's first backend order, which is the one just placed.
 * pickupTime moves the backend clock so that redeeming is allowed, and openReceipt launches the
 * screen with the stock id and the rating-notification flag. rate fills one page of the rating
 * dialog and moves on. Separate tests cover redeeming by slide and by the offline job, the
 * reminder alarm and notification, cancelling past the deadline, and the store, map and contact
 * links.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity;
import com.app.tgtg.customview.ratingdialogs.RatingDialogBase;
import com.app.tgtg.gateway.local.DatabaseHandler;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.start.AppRunner;
import com.app.tgtg.util.TimeUtil;
import androidx.work.impl.background.systemjob.SystemJobService;
import com.fasterxml.jackson.databind.JsonNode;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedeemReceiptTest {

    private static final String ANNA = "anna@example.com";
    private final Application context = RuntimeEnvironment.getApplication();
    private AppRunner app = new AppRunner().withBackend().quiet().returningUser(ANNA, "apple-pie");

    private static JsonNode order() {
        return BackendServer.orders(ANNA).get(0);
    }

    /** The backend clock moves to a few minutes into the order's pickup window. */
    private static void pickupTime() {
        // Example: if the pickup starts three hours from now, the clock moves by 3 h 5 min. A
        // start already in the past gives a negative Duration.
        BackendServer.advanceClock(Duration.ofMillis(TimeUtil.parseUtcMillis(order().path("start_time_utc").asText()) - System.currentTimeMillis()).plusMinutes(5));
    }

    private void openReceipt(String stockId, boolean fromRatingNotification) {
        app.launch(new Intent(context, RedeemReceiptActivity.class).putExtra("stock_id", stockId).putExtra("from_rating_notification", fromRatingNotification));
    }

    /** The current rating dialog's pager page at this position. */
    private View ratingPage(int position) {
        // The dialog is found by its fragment tag. Its pages use the tag FragmentPagerAdapter
        // gives them: "android:switcher:", the pager id and the position. A page the dialog has
        // not reached has no fragment under that tag, so only reached pages can be read.
        RatingDialogBase dialog = (RatingDialogBase) ((RedeemReceiptActivity) app.current()).getSupportFragmentManager().findFragmentByTag("initial_review");
        return dialog.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerContainer + ":" + position).getView();
    }

    private void rate(int position, int stars, int nextButton) {
        ((RatingBar) ratingPage(position).findViewById(R.id.ratingbar)).setRating(stars);
        ratingPage(position).findViewById(nextButton).performClick();
        app.settle();
    }

    @Test
    public void swipeRedeemsAndTheReminderLeadsToARatingSavedOnTheBackend() {
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        pickupTime();
        openReceipt(stockId, false);
        // Sliding the seek bar fully to 100 is expected to bring up the confirmation, whose
        // positive button does the redeem.
        app.slide(R.id.skRedeem, 100);
        app.clickText(context.getString(R.string.redeem_alert_box_positive_text_text));
        assertEquals("1", order().path("is_used").asText());
        assertTrue(AppRunner.texts(app.current()).contains(context.getString(R.string.redeem_receipt_view_thank_you)));
        assertTrue("the stored user is kept", LibFile.getInstance(context).getUserJson().contains(ANNA));

        // the reminder is due by the next day's rating window at the latest, then shows as a notification whose tap opens the rating
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Of all scheduled alarms, the reminder is the one whose PendingIntent targets a class
        // ending in LocalNotificationReceiver. get throws if no such alarm was scheduled.
        ScheduledAlarm reminder = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("LocalNotificationReceiver"))
                .findFirst().get();
        // The bound is two days measured on the emulated elapsed-realtime clock, not the backend's
        // clock.
        assertTrue(reminder.getTriggerAtMs() - SystemClock.elapsedRealtime() <= TimeUnit.DAYS.toMillis(2));
        shadowOf(alarms).fireAlarm(reminder);
        app.settle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.rating_notification_header), notification.extras.getString(Notification.EXTRA_TITLE));
        // A new runner, with no login step, drives the activity launched from the notification's
        // saved intent.
        app = new AppRunner().quiet();
        app.launch(shadowOf(notification.contentIntent).getSavedIntent());

        // overall, quality, amount, service, thank-you, comment, submit
        rate(0, 4, R.id.btnGoNext);
        rate(2, 3, R.id.btnNext);
        rate(3, 4, R.id.btnNext);
        rate(4, 2, R.id.btnNext);
        ratingPage(5).findViewById(R.id.etComment).performClick();
        app.settle();
        ((EditText) ratingPage(7).findViewById(R.id.etComment)).setText("Lovely bread");
        ratingPage(7).findViewById(R.id.btnSubmit).performClick();
        app.settle();
        JsonNode ratings = order().path("ratings");
        // The five stored values are joined with spaces so that one assertion compares them all.
        assertEquals("4 3 4 2 Lovely bread", ratings.path("rating_overall").asText() + " " + ratings.path("rating_food_quality").asText() + " "
                + ratings.path("rating_amount_of_food").asText() + " " + ratings.path("rating_service").asText() + " " + ratings.path("rating_other").asText());
        assertTrue("the reminder is cleared", shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void fiveStarsAreSavedAtOnceAndRateUsOpensTheStore() throws Exception {
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        pickupTime();
        // Redeems through the API service before opening the screen, so the receipt opens on an
        // order that is already used.
        assertEquals(1, com.app.tgtg.gateway.network.TooGoodToGoApi.getInstance().getApiService()
                .redeemStocksCall(order().path("user_id").asText(), com.app.tgtg.gateway.local.UserDataManager.getInstance().getUserData().getUserToken(), "101", stockId)
                .execute().body().statusCode);
        openReceipt(stockId, false);
        app.click(R.id.btnRate);
        rate(0, 5, R.id.btnGoNext);
        // Five stars are expected on the backend right after the first page, without going through
        // the other pages.
        assertEquals(5, order().path("rating_overall").asInt());
        // The next button on page 6 is expected to fire a market: link to the app's own package,
        // and the rate button then hides.
        ratingPage(6).findViewById(R.id.btnNext).performClick();
        app.settle();
        assertEquals("market://details?id=com.app.tgtg", app.external.get(app.external.size() - 1).getDataString());
        assertEquals(View.GONE, app.current().findViewById(R.id.btnRate).getVisibility());
    }

    @Test
    public void cancelAfterTheDeadlineShowsTheServersReason() {
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        openReceipt(stockId, false);
        app.click(R.id.btnCancelPurchase);
        app.clickText(context.getString(R.string.cancel_purchase_popup_reason_2));
        // The clock jumps a day between choosing the reason and confirming, so the backend refuses
        // the cancel. Its message shows in a popup and is_used stays 0.
        BackendServer.advanceClock(Duration.ofDays(1));
        app.clickText(context.getString(R.string.cancel_purchase_popup_confirm));
        ArrayList<View> message = new ArrayList<>();
        shadowOf(context).getLatestPopupWindow().getContentView().findViewsWithText(message, "This order can no longer be cancelled", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        assertEquals("0", order().path("is_used").asText());
    }

    @Test
    public void receiptLinksOpenTheStoreTheMapAndContactUs() {
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        pickupTime();
        openReceipt(stockId, false);
        // a maps app on the device
        ComponentName maps = new ComponentName("maps.example", "maps.example.Map");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(maps, geo);
        app.click(R.id.btnMap);
        assertTrue(app.external.get(app.external.size() - 1).getDataString().startsWith("geo:55.673100,12.562000?q="));
        app.click(R.id.tvRestaurantName);
        assertEquals(ItemViewActivity.class, app.current().getClass());
        app.current().onBackPressed();
        app.settle();
        app.click(R.id.btnSomethingWentWrong);
        assertEquals(ContactUsActivity.class, app.current().getClass());
    }

    @Test
    public void offlineRedeemIsQueuedAndSentByTheDelayedJob() {
        String stockId = app.orderWithVoucher("101", 1, "WELCOME2");
        pickupTime();
        openReceipt(stockId, false);
        // Going offline after the screen opens makes the redeem call fail. The receipt is then
        // only stored locally under "redeemed", and the backend still has is_used 0.
        app.offline(true);
        app.slide(R.id.skRedeem, 100);
        app.clickText(context.getString(R.string.redeem_alert_box_positive_text_text));
        assertEquals("0", order().path("is_used").asText());
        assertEquals(1, new DatabaseHandler(context).getReceipts("redeemed").size());
        app.offline(false);
        // Running SystemJobService runs the WorkManager work queued for the retry. Once online,
        // that work sends the redeem and clears the local entry.
        app.runJobs(SystemJobService.class);
        app.settle();
        assertEquals("1", order().path("is_used").asText());
        assertTrue(new DatabaseHandler(context).getReceipts("redeemed").isEmpty());
    }
}
