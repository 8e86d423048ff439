/*
 * Opens the item screen directly, with the extras the app's navigation uses, and checks it against
 * the local backend. The tests cover the texts it shows, the favourite toggle with its backend
 * update and result intent, the directions hand-off to a maps app, and the sold-out state that
 * offers nearby stores. A fixed screen size is set for every test in the class.
 */
package com.app.tgtg.activities.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ItemViewTest {

    /** The item screen as Navigation.openItemView opens it. */
    private static Activity openItem(AppRunner app, String itemId) {
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), ItemViewActivity.class)
                .putExtra("item_id", itemId).putExtra("is_deeplink", false));
    }

    @Test
    public void itemFromTheBackendWithFavouriteAndDirections() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        // a maps app on the phone
        ComponentName maps = new ComponentName("org.maps", "org.maps.MapActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because implicit activity intents carry it, and a filter
        // without it does not match them.
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        packages.addIntentFilterForActivity(maps, geo);

        Activity screen = openItem(app, "101");
        // header, description, directions with the map preview and the buy button
        assertTrue(app.screenTexts().containsAll(java.util.Arrays.asList("Bo's Bakery", "Bakeries", "DKK39.00", "DKK120.00",
                "Vesterbrogade 12, 1620 Copenhagen, Denmark", "VAT no.: 31415926", "5 left", "Buy")));
        assertTrue(app.screenTexts().toString().contains("A surprise bag from Bo's Bakery"));

        app.click(R.id.ibFavorite);
        // The backend's favourites are JSON, so the quoted id is searched for in their text.
        assertTrue(BackendServer.user("anna@example.com").get("favorites").toString().contains("\"101\""));
        // The toggle is reported back through the activity result as a changed flag, the item id
        // and the new state.
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("favorite_changed", false));
        assertEquals("101", result.getStringExtra("itemId"));
        assertTrue(result.getBooleanExtra("favorite", false));

        app.click(R.id.directionsBtn);
        Intent directions = app.external.get(app.external.size() - 1);
        assertEquals("geo", directions.getData().getScheme());
        // The coordinates have six decimals and the address follows as the query.
        assertTrue(directions.getDataString().startsWith("geo:55.673100,12.562000?q=Vesterbrogade 12"));
    }

    @Test
    public void soldOutItemOffersNearbyStores() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        // Marks the item sold out on the backend before opening, so the screen loads it in that
        // state.
        BackendServer.sellOut("101");
        openItem(app, "101");
        Button positive = app.current().findViewById(R.id.btnPositive);
        assertFalse("a sold-out item can't be bought", positive.isEnabled());
        assertTrue(app.screenTexts().containsAll(java.util.Arrays.asList("Other stores nearby", "Nørrebro Noodle Bar")));

        RecyclerView nearby = app.current().findViewById(R.id.store_list);
        // Clicks the first nearby store row directly; settle then lets the new screen start.
        nearby.getChildAt(0).performClick();
        app.settle();
        // Two screens: the sold-out item stays below the nearby store it opened.
        assertEquals(2, app.backStack().size());
        assertEquals("102", app.current().getIntent().getStringExtra("item_id"));
        assertTrue(app.screenTexts().contains("Nørrebro Noodle Bar"));
    }
}
