/*
 * Starts the app through its launcher against the local backend and checks what the splash step
 * does with a server message and with a session the server no longer accepts. An info message
 * opens a page screen whose URL is kept in the app settings, so it shows once. A blocking message
 * leaves only that screen and ends the app on back. An unauthorized start clears the user and
 * lands on the chooser with a flag.
 */
package com.app.tgtg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.gateway.local.AppSettingsManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.start.AppRunner;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own runner wired to
     * the backend.
     */
    private final AppRunner app = new AppRunner().withBackend().quiet();

    @Test
    public void serverMessageOfTheKeptAppSettingsShowsItsPageOnceAndOkGoesOn() {
        String url = BackendServer.baseUrl() + "pages/news";
        // Set before launch, because the splash reads the message during start-up.
        BackendServer.setServerMessage("info", url);
        Activity message = app.launchLauncher();
        assertEquals(ServerMessageActivity.class, message.getClass());
        AppSettingsManager.getInstance().init(RuntimeEnvironment.getApplication()); // as the next start reads them
        // The URL is persisted in the settings before the user taps OK.
        assertEquals(url, AppSettingsManager.getInstance().getSettings().openMessageUrl);
        // The page screen loads exactly the URL the server sent.
        assertEquals(url, shadowOf((WebView) message.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(LandingChooserActivity.class, app.click(R.id.okBtn).getClass());

        assertEquals("seen once, it doesn't show again", LandingChooserActivity.class, app.launchLauncher().getClass());
    }

    @Test
    public void blockingMessageKeepsTheAppFromGoingOn() {
        BackendServer.setServerMessage("blocking", BackendServer.baseUrl() + "pages/update-needed");
        Activity message = app.launchLauncher();
        // Only the message screen is on the stack, so the splash did not move on underneath it.
        assertEquals(Collections.singletonList(ServerMessageActivity.class), app.backStack());
        // With OK hidden, back is the only way out.
        assertEquals(View.GONE, message.findViewById(R.id.okBtn).getVisibility());
        message.onBackPressed();
        // settle lets the finish complete before the stack is read.
        app.settle();
        assertTrue(app.backStack().isEmpty());
    }

    @Test
    public void unauthorizedAtStartLogsOutToTheLandingChooser() {
        app.returningUser("anna@example.com", "apple-pie");
        // The user data stays on the device, so start-up sends a session that the reset server
        // rejects.
        BackendServer.reset(); // the server no longer knows the session
        Activity landing = app.launchLauncher();
        assertEquals(LandingChooserActivity.class, landing.getClass());
        // The chooser's intent carries the unauthorized flag as true; false is only the default
        // used when the extra is missing.
        assertTrue(landing.getIntent().getBooleanExtra("unauthorized", false));
        assertFalse(UserDataManager.getInstance().isUserValid());
    }
}
