/*
 * Checks e-mail login and logout against the local backend under Robolectric. A wrong password
 * must fail with the backend's login message and leave no valid user stored, while the right one
 * stores the session and its e-mail. Logging out from the profile screen must clear the session on
 * the backend and on the device, and bring back the default base URL.
 */
package com.app.tgtg.services.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.start.AppRunner;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Email login through the app's Retrofit holder and ApiService against the backend replacement; logout. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void emailLoginStoresTheSessionOnlyWithTheRightPassword() {
        AppRunner app = new AppRunner().quiet().withBackend();
        try {
            // The backend answers a wrong password with status_code 10 and "Wrong e-mail or
            // password"; the test expects returningUser to surface this as an
            // IllegalStateException that carries that message.
            app.returningUser("anna@example.com", "wrong");
            // Reached only if the login did not throw; an AssertionError is not an
            // IllegalStateException, so the catch below lets it through and the test fails.
            throw new AssertionError("a wrong password logged in");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Wrong e-mail or password"));
        }
        assertFalse(UserDataManager.getInstance().isUserValid());

        // The same runner is reused, so the failed attempt above must still leave it able to log
        // in with the seed password.
        app.returningUser("anna@example.com", "apple-pie");
        assertTrue(UserDataManager.getInstance().isUserValid());
        assertEquals("anna@example.com", UserDataManager.getInstance().getUserData().getEmail());
    }

    @Test
    public void logoutFromProfileEndsTheSessionAndResetsTheBaseUrl() {
        AppRunner app = new AppRunner().quiet().withBackend();
        app.returningUser("anna@example.com", "apple-pie");
        // the same backend under another name, as a base URL chosen while logged in
        String setting = TooGoodToGoApi.getDefaultBaseUrl();
        TooGoodToGoApi.getAnonymousInstance().setBaseUrl(setting.replace("127.0.0.1", "localhost"));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        app.click(R.id.miLogout);
        // The test treats click's return value as the activity shown after the tap. Confirming
        // with Yes must end on the landing chooser.
        assertEquals(LandingChooserActivity.class, app.click(R.id.btYes).getClass());

        // textValue() gives null for a JSON null as well as for a missing field, so this passes
        // once logout has cleared the token that user() reports for the account.
        assertNull(BackendServer.user("anna@example.com").get("user_token").textValue());
        assertFalse(UserDataManager.getInstance().isUserValid());
        assertNull(LibFile.getInstance(app.current()).getUserJson());
        assertEquals(setting, TooGoodToGoApi.getBaseUrl());
    }
}
