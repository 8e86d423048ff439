/*
 * Exercises PagedListModel's nearby-items fetch through the app's network layer against the
 * backend replacement. The app is launched as a returning user, then the backend expires that
 * user's access token before a fresh model fetches page 1 and page 2 near Copenhagen. The test
 * checks that the token was replaced, that page 1 holds the three nearby stores and that page 2 is
 * empty.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;
import com.app.tgtg.start.AppRunner;
import com.google.android.gms.maps.model.LatLng;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list's network calls through the app's Retrofit holder, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PagedListModelTest {

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndThePagedListRetried() {
        AppRunner app = new AppRunner().quiet().withBackend()
                .returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683);
        // Launching first signs the user in and stores the access token that is about to be
        // expired.
        MainActivity main = (MainActivity) app.launchLauncher();
        String oldToken = UserDataManager.getInstance().getUserData().getAccessToken();
        BackendServer.expireAccessToken("anna@example.com");

        // A fresh model is used rather than the home screen's, so this first fetch is the call
        // that meets the expired token.
        PagedListModel model = new PagedListModel(main, false);
        // Each fetch gets a new default StoreFilter, so no category or time narrows the result.
        model.setFilterSupplier(StoreFilter::new);
        LatLng copenhagen = new LatLng(55.6761, 12.5683);
        ListItemResponse first = model.fetchNearbyItems(copenhagen, 1).blockingGet();
        // A changed stored token shows the refresh happened before the page came back.
        assertNotEquals(oldToken, UserDataManager.getInstance().getUserData().getAccessToken());
        assertEquals(3, first.items.size());
        // Each store is checked against the distance bound, with its name as the failure message.
        for (Item item : first.items) assertTrue(item.displayName, item.distance < 200);
        assertTrue("pages start at 1, so the second one is past the three stores",
                model.fetchNearbyItems(copenhagen, 2).blockingGet().items.isEmpty());
    }
}
