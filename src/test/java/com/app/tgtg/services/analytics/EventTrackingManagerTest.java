/*
 * Checks that tracking calls made through EventTrackingManager reach Leanplum as requests, with
 * analytics enabled on the runner and the test user logged in. Two events, a purchase and three
 * user attributes are sent first. app.analytics() then returns the recorded requests as maps, and
 * each check picks the newest request whose given key has the expected string value.
 */
package com.app.tgtg.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingManagerTest {

    /** The last request Leanplum was handed with this value. */
    private static Map<String, Object> request(List<Map<String, Object>> requests, String key, String value) {
        // Scans from the end, so a value sent more than once yields its latest request.
        // String.valueOf lets non-string values, and null as "null", be compared as text. Example:
        // key "event" with "Temp_Sharing_Other" picks the newest request naming that event.
        for (int i = requests.size() - 1; i >= 0; i--) if (value.equals(String.valueOf(requests.get(i).get(key)))) return requests.get(i);
        throw new AssertionError("no request with " + key + " " + value + " in " + requests);
    }

    @Test
    public void eventsPurchasesUserAndOptInsReachLeanplum() {
        AppRunner app = new AppRunner().quiet().withBackend().withAnalytics().returningUser("anna@example.com", "apple-pie");
        EventTrackingManager tracking = EventTrackingManager.getInstance();
        tracking.track(TrackingEvent.TEMP_SHARING_OTHER);
        tracking.track(TrackingEvent.TEMP_SHARING_PRESENTED, Collections.singletonMap("Store", "101"));
        tracking.trackPurchase(TrackingEvent.CORE_PURCHASE_COMPLETED, "DKK", 39.0, 2);
        tracking.setPushOptIn(false);
        tracking.setEmailOptIn(true);
        tracking.setTempExitTabDiscover(true);

        List<Map<String, Object>> requests = app.analytics();
        assertEquals("1001", request(requests, "newUserId", "1001").get("newUserId"));
        assertEquals("track", request(requests, "event", "Temp_Sharing_Other").get("action"));
        assertEquals("{\"Store\":\"101\"}", request(requests, "event", "Temp_Sharing_Presented").get("params"));
        Map<String, Object> purchase = request(requests, "event", "Core_Purchase_Completed");
        assertEquals("DKK", purchase.get("currencyCode"));
        assertEquals("39.0", purchase.get("value"));
        assertEquals("{\"Items\":2}", purchase.get("params"));
        // Each attribute is looked up by its JSON text exactly, so key order and spacing in the
        // sent value must match.
        for (String attribute : new String[] {"{\"Optin_Push\":false}", "{\"Optin_Email\":true}", "{\"Temp_Exit_Tab_Discover\":true}"}) {
            assertEquals("setUserAttributes", request(requests, "userAttributes", attribute).get("action"));
        }
        // the rating reminder after a redeem stays on until Leanplum says otherwise
        assertTrue(EventTrackingManager.scheduleLocalNotifications.value());
    }
}
