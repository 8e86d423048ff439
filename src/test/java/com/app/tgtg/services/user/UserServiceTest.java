package com.app.tgtg.services.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    private final AppRunner app = new AppRunner().withBackend().quiet();

    @Test
    public void logoutFromProfileEndsTheSessionAndResetsTheBaseUrl() {
        app.returningUser("anna@example.com", "apple-pie");
        // the same backend under another name, as a base URL chosen while logged in
        String setting = TooGoodToGoApi.getDefaultBaseUrl();
        TooGoodToGoApi.getAnonymousInstance().setBaseUrl(setting.replace("127.0.0.1", "localhost"));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        app.click(R.id.miLogout);
        assertEquals(LandingChooserActivity.class, app.click(R.id.btYes).getClass());

        assertNull(BackendServer.user("anna@example.com").get("user_token").textValue());
        assertFalse(UserDataManager.getInstance().isUserValid());
        assertNull(LibFile.getInstance(app.current()).getUserJson());
        assertEquals(setting, TooGoodToGoApi.getBaseUrl());
    }
}
