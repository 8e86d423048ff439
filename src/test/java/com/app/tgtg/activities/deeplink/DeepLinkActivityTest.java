/*
 * Opens links through the deep-link screen as the system would, with an ACTION_VIEW intent aimed
 * at it, and checks where each link ends. Links use both the custom scheme read from the manifest
 * and https links on a fixed host. A table pairs each link with the screen it should reach and,
 * depending on that screen, either an intent extra or the main screen's destination and a visible
 * text. Settings links instead act at once, changing the backend user or handing an intent out of
 * the app, and leave no screen behind.
 */
package com.app.tgtg.activities.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.MainNavigator;
import com.app.tgtg.start.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private AppRunner app;

    @Before
    public void setUp() {
        // No screen is launched in setup; each test starts the app from a link.
        app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.68, 12.57);
    }

    /** The custom scheme as the manifest's link filter declares it. */
    private static String scheme() {
        ComponentName links = new ComponentName(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        // Takes the first filter's first scheme, so the tests follow the manifest if the scheme
        // changes; the filter order there matters.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getIntentFiltersForActivity(links).get(0).getDataScheme(0);
    }

    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The explicit class skips intent resolution while keeping the link as the intent's data.
        intent.setClassName(RuntimeEnvironment.getApplication(), DeepLinkActivity.class.getName());
        return app.launch(intent);
    }

    @Test
    public void eachLinkEndsOnItsScreenThroughTheSplash() {
        // Creates an order first, so the receipt links point at an order the backend knows; the
        // voucher code matches the campaign link below.
        String order = app.orderWithVoucher("101", 1, "WELCOME2");
        String own = scheme() + "://";
        String web = "https://links.example/";
        // Columns are the link, the expected screen's simple name, then an extra key and its
        // expected value for other screens, or the navigator destination and an optional text the
        // screen must show for MainActivity. For example, the search link for bakery must land on
        // MainActivity at LIST with bakery on screen.
        String[][] links = {
                {own + "stores/details/102", "ItemViewActivity", "item_id", "102"},
                {web + "store/101", "ItemViewActivity", "item_id", "101"},
                {own + "receipts", "ReceiptListActivity", null, null},
                {web + "receipts/details/" + order, "RedeemReceiptActivity", "stock_id", order},
                {own + "receipts/rate/" + order, "RedeemReceiptActivity", "from_rating_notification", "true"},
                {own + "receipts/last", "RedeemReceiptActivity", null, null},
                {own + "campaign/x/WELCOME2", "AddVoucherActivity", "code", "WELCOME2"},
                {web + "unlock/hidden/SUPPERCLUB", "UnlockHiddenStoreActivity", "code", "SUPPERCLUB"},
                {own + "stores/map", "MainActivity", "MAP", null},
                {web + "stores/list/favorites", "MainActivity", "FAVORITES", null},
                {web + "stores/map/filter/storetype/1", "MainActivity", "MAP", null},
                {own + "stores/list/search/bakery", "MainActivity", "LIST", "bakery"},
        };
        for (String[] link : links) {
            Activity screen = open(link[0]);
            // The link itself is the failure message, so a failing row names itself.
            assertEquals(link[0], link[1], screen.getClass().getSimpleName());
            if (screen instanceof MainActivity) {
                // currentDestination is read statically, so it holds whatever the last main screen
                // navigated to.
                assertEquals(link[0], link[2], MainNavigator.currentDestination.name());
                if (link[3] != null) assertTrue(link[0], AppRunner.texts(screen).contains(link[3]));
            } else if (link[2] != null) {
                // String.valueOf turns boolean and other extras into text, so the rating link's
                // true matches the string "true"; a row with a null key checks only the screen.
                assertEquals(link[0], link[3], String.valueOf(screen.getIntent().getExtras().get(link[2])));
            }
        }
    }

    @Test
    public void aLinkWithoutAHostStillOpensTheApp() {
        // With a single slash the link has a path but no host, and it must still reach the main
        // screen.
        assertEquals(MainActivity.class, open(scheme() + ":/stores").getClass());
    }

    @Test
    public void settingsLinksActWithoutTheSplash() {
        open(scheme() + "://settings/email/opt-out");
        // The backend keeps the newsletter preference as the text 0 or 1.
        assertEquals("0", BackendServer.user("anna@example.com").path("newsletter").asText());
        open("https://links.example/settings/email/opt-in");
        assertEquals("1", BackendServer.user("anna@example.com").path("newsletter").asText());
        open(scheme() + "://settings/notifications");
        // The last recorded outbound intent is the one the notifications link produced.
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The package extra is the app's own id, so the system page opens for this app.
        assertEquals("com.app.tgtg", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // None of the three links left a screen open.
        assertTrue(app.backStack().isEmpty());
    }
}
