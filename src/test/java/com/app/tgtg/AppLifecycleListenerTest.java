/*
 * Drives the app through a launch, a trip to the background and a return, then checks the
 * analytics events recorded and the store list held by the location picker's store manager. setUp
 * launches the launcher as a returning user at a fixed location with analytics capture on, so each
 * test starts in the foreground. tracked reads the captured requests in order, and cache reads the
 * manager singleton's current list. The second test backdates the manager's private fetch time by
 * reflection to show that only an old list is fetched again on return.
 */
package com.app.tgtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.app.tgtg.gateway.local.LocationPickerStoreManager;
import com.app.tgtg.model.remote.StoreListResult;
import com.app.tgtg.start.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleListenerTest {

    private AppRunner app;

    @Before
    public void setUp() {
        app = new AppRunner().quiet().withBackend().withAnalytics().returningUser("anna@example.com", "apple-pie").atLocation(55.68, 12.57);
        app.launchLauncher();
    }

    /**
     * Collects the event name of each captured analytics request in capture order, so positions
     * can be compared; a request without an event adds null.
     */
    private List<Object> tracked() {
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> request : app.analytics()) events.add(request.get("event"));
        return events;
    }

    private static StoreListResult cache() {
        return LocationPickerStoreManager.getInstance().getStoreListResult();
    }

    @Test
    public void foregroundTracksTheHeartbeatAndFetchesThePickersStores() {
        List<Object> events = tracked();
        // The registered-user heartbeat must be the very next event after the last plain
        // heartbeat: if the plain one sits at index 4, the registered one must be at 5. When
        // neither is present, 0 differs from -1 and the check fails.
        assertEquals(events.lastIndexOf("Core_Heartbeat") + 1, events.lastIndexOf("Core_Heartbeat_Registered_User"));
        // Counted before leaving, so the return can be measured as a difference rather than as a
        // total.
        int heartbeats = Collections.frequency(events, "Core_Heartbeat");
        app.leaveAndReturn();
        assertEquals("one return, one heartbeat", heartbeats + 1, Collections.frequency(tracked(), "Core_Heartbeat"));
        // every store the map shows (the hidden one apart)
        assertEquals(7, cache().info.size());
    }

    @Test
    public void onlyAStaleCacheIsFetchedAgain() throws Exception {
        // Keeps the object itself, so the identity checks below can tell a refetch from a reuse.
        StoreListResult fetched = cache();
        app.leaveAndReturn();
        // A return soon after launch hands back the same list object, so no fetch happened.
        assertSame(fetched, cache());

        // The field is private, so reflection is the only way to age the cache without waiting.
        Field fetchedAt = LocationPickerStoreManager.class.getDeclaredField("lastFetchTime");
        fetchedAt.setAccessible(true);
        // 25 * 60 * 60 * 1000 = 90,000,000 ms, which puts the last fetch 25 hours back; the next
        // return treats that as stale.
        fetchedAt.setLong(LocationPickerStoreManager.getInstance(), System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        app.leaveAndReturn();
        // A new object means the list was fetched again, and the count shows the refetch brought
        // back the full set.
        assertNotSame(fetched, cache());
        assertEquals(7, cache().info.size());
    }
}
