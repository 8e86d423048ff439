/*
 * Tests unlocking a hidden store by code, from the profile's list or from a link, and removing it
 * again. Each test starts at home through the launcher at a fixed location. unlocked() returns the
 * store ids the backend keeps for the user as JSON text. discover goes to another bottom tab and
 * back so Discover is shown afresh before its texts are read; the tests use it to check that an
 * unlock or a removal reaches Discover.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.tgtg.R;
import com.app.tgtg.activities.deeplink.DeepLinkActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock.UnlockHiddenStoreActivity;
import com.app.tgtg.start.AppRunner;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HiddenStoresTest {

    private static final String STORE = "Secret Supper Club";

    /** Anna logged in, at home in central Copenhagen. */
    private static AppRunner atHome() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683);
        app.launchLauncher();
        return app;
    }

    /** The Discover tab, opened afresh from the bottom bar. */
    private static List<String> discover(AppRunner app) {
        app.click(R.id.item_more);
        // Going to More and coming back makes Discover show its content again after the change.
        return AppRunner.texts(app.click(R.id.item_discover));
    }

    private static String unlocked() {
        // Compared as exact JSON text, for example ["104"] for one store or [] for none.
        return BackendServer.user("anna@example.com").get("unlocked").toString();
    }

    @Test
    public void codeFromTheListUnlocksTheStoreForItsScreenListAndDiscover() {
        AppRunner app = atHome();
        app.click(R.id.item_more);
        app.click(R.id.miProfile);
        app.click(R.id.miUnlockedStores);
        app.click(R.id.btnUnlockStore);
        app.type(R.id.tvCode, "supperclub");
        // Continue ends on the hidden-stores list, and its texts are returned directly.
        List<String> list = AppRunner.texts(app.click(R.id.btnContinue));

        assertEquals(HiddenStoresActivity.class, app.current().getClass());
        // The list must hold the store and the success message together.
        assertTrue(list.toString(), list.contains(STORE) && list.contains(app.current().getString(R.string.hidden_stores_unlock_succes_message)));
        // The code was typed in lower case and still unlocked the store, whose id the backend now
        // records.
        assertEquals("[\"104\"]", unlocked());
        // the store's row opens its item screen
        List<String> item = AppRunner.texts(app.clickText(STORE));
        assertEquals(ItemViewActivity.class, app.current().getClass());
        assertTrue(item.toString(), item.contains(STORE));
        // Back from the item screen to the list, then two back presses with settle to pass the
        // profile and reach the More tab before Discover is checked.
        app.back();
        app.current().onBackPressed();
        app.settle();
        app.current().onBackPressed();
        app.settle();
        assertTrue(discover(app).contains(STORE));
    }

    @Test
    public void invalidCodeShowsTheErrorAndEmptyCodeIsNotSent() {
        AppRunner app = atHome();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), UnlockHiddenStoreActivity.class));
        // A code of spaces counts as empty, so nothing is sent and no error shows.
        app.type(R.id.tvCode, "  ");
        app.click(R.id.btnContinue);
        assertFalse(AppRunner.texts(app.current()).contains(app.current().getString(R.string.unlock_hidden_store_error)));
        // A code that is only part of the store's code is refused.
        app.type(R.id.tvCode, "SUPPER");
        app.click(R.id.btnContinue);

        assertEquals(UnlockHiddenStoreActivity.class, app.current().getClass());
        assertTrue(AppRunner.texts(app.current()).contains(app.current().getString(R.string.unlock_hidden_store_error)));
        // Neither try unlocked anything.
        assertEquals("[]", unlocked());
    }

    @Test
    public void storeUnlockedByLinkIsRemovedFromListBackendAndDiscover() {
        AppRunner app = atHome();
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/unlock/hidden/SUPPERCLUB"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        // the link opens a task of its own: the list follows the unlock, and home lies behind it
        assertTrue(AppRunner.texts(app.click(R.id.btnContinue)).contains(STORE));
        // A single back press reaches home behind the link's task.
        app.current().onBackPressed();
        app.settle();
        assertTrue(discover(app).contains(STORE));

        app.click(R.id.item_more);
        app.click(R.id.miProfile);
        app.click(R.id.miUnlockedStores);
        // After the action button, the first row's delete icon is tapped and the removal is
        // confirmed with btYes.
        app.click(R.id.ibAction);
        ((ViewGroup) app.find(R.id.item_list)).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        app.settle();
        app.click(R.id.btYes);

        // The store must be gone from the list and from the backend, and after two back presses
        // from Discover as well.
        assertFalse(AppRunner.texts(app.current()).contains(STORE));
        assertEquals("[]", unlocked());
        app.current().onBackPressed();
        app.settle();
        app.current().onBackPressed();
        app.settle();
        assertFalse(discover(app).contains(STORE));
    }
}
