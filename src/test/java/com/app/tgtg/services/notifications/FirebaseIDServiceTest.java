/*
 * Tests the push service, built directly with Robolectric, for a logged-in test user. A new token
 * must reach the backend, and incoming messages and splash intents must route to the right
 * screens. setUp creates a fresh runner and service for each test. The routing test launches the
 * splash screen with each destination and optional stock id, then checks which activity ends up
 * shown.
 */
package com.app.tgtg.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.activities.SplashActivity;
import com.app.tgtg.activities.main.MainNavigator;
import com.app.tgtg.start.AppRunner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {

    private AppRunner app;
    private FirebaseIDService service;

    @Before
    public void setUp() {
        app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.68, 12.57);
        service = Robolectric.buildService(FirebaseIDService.class).create().get();
    }

    @Test
    public void newTokenIsSentToTheBackend() throws InterruptedException {
        service.onNewToken("push-token-1");
        // Polls every 50 ms, up to 400 times (about 20 seconds), while the backend field is still
        // null. The assertion after the loop fails if the token never arrived.
        for (int i = 0; i < 400 && BackendServer.user("anna@example.com").path("firebase_instance_id").isNull(); i++) Thread.sleep(50);
        assertEquals("push-token-1", BackendServer.user("anna@example.com").path("firebase_instance_id").asText());
    }

    @Test
    public void messageWithADestinationOpensTheSplashWhichRoutesThere() throws Exception {
        Bundle data = new Bundle();
        data.putString("lp_message", "Your favourite stores have food tonight");
        // lp_channel carries the notification channel as JSON with id, name and importance, and
        // destination picks where the splash routes.
        data.putString("lp_channel", "{\"id\":\"offers\",\"name\":\"Offers\",\"importance\":3}");
        data.putString("destination", "favourites");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the first notification's content intent acts as the user's tap on it.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        app.settle();
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertEquals("FAVORITES", MainNavigator.currentDestination.name());
    }

    @Test
    public void eachDestinationRoutesFromTheSplash() {
        String order = app.orderWithVoucher("101", 1, "WELCOME2");
        // Each row holds a destination, an optional stock id and the expected activity. A rating
        // with a stock id should open that receipt, and a rating without one should open the
        // receipt list.
        String[][] destinations = {
                {"rating", order, "RedeemReceiptActivity"},
                {"rating", null, "ReceiptListActivity"},
                {"home", null, "MainActivity"},
        };
        for (String[] destination : destinations) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("destination", destination[0]);
            if (destination[1] != null) open.putExtra("stock_id", destination[1]);
            // NEW_TASK with CLEAR_TASK starts each launch on a fresh task, so screens from an
            // earlier row don't remain.
            Activity screen = app.launch(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            assertEquals(destination[0], destination[2], screen.getClass().getSimpleName());
            // Rows with a stock id also check that the receipt screen was told it came from a
            // rating notification.
            if (destination[1] != null) assertEquals(true, screen.getIntent().getBooleanExtra("from_rating_notification", false));
        }
    }
}
