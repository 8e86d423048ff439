/*
 * Checks the notification settings screen, opened from the profile of a logged-in test user
 * against the test backend. With system notifications off before launch, the push switch starts
 * unchecked while the newsletter switch starts checked. Tapping the newsletter switch should store
 * "0" in the user's backend newsletter field. Tapping the push switch should open the system's
 * per-app notification settings for the app package.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;
import com.app.tgtg.start.AppRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void newsletterIsSavedAndPushFollowsTheSystem() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        // Notifications are turned off through the Robolectric shadow before the activity
        // launches, because the unchecked push switch asserted below depends on it.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        app.click(R.id.miNotificationSettings);
        assertFalse(((Switch) app.find(R.id.notificationsSwitch)).isChecked());
        assertTrue(((Switch) app.find(R.id.newsletterSwitch)).isChecked());

        app.click(R.id.newsletterSwitch);
        assertEquals("0", BackendServer.user("anna@example.com").get("newsletter").asText());
        app.click(R.id.notificationsSwitch);
        // The last entry of app.external is taken as the intent the push switch tap just fired.
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.app.tgtg", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
