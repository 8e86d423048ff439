/*
 * Tests the Facebook login screen as the app reaches it: each test launches the email landing
 * screen, enters an address the backend replacement holds as a Facebook account, and waits for the
 * Facebook screen. One test feeds a finished login straight into the screen's presenter and
 * expects the GPS opt-in screen and a stored display name. The other sends the Facebook login
 * request code back to the activity with a cancel and then with an OK result carrying no data, and
 * checks the toasts.
 */
package com.app.tgtg.activities.login.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.start.AppRunner;
import com.facebook.internal.CallbackManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginFacebookActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own runner and backend.
     */
    private final AppRunner app = new AppRunner().withBackend().quiet();

    /** The Facebook screen, reached as the app gets there: the email belongs to a Facebook account. */
    private LoginFacebookActivity facebookScreen() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LandingEmailActivity.class));
        app.type(R.id.textField, "frida@example.com").click(R.id.btnContinue);
        return (LoginFacebookActivity) app.awaitScreen(LoginFacebookActivity.class);
    }

    @Test
    public void existingFacebookAccountLogsIn() throws Exception {
        LoginFacebookActivity screen = facebookScreen();
        // The presenter is a private field, so reflection reaches it; calling it directly stands
        // in for the SDK round trip that Robolectric cannot run.
        Field presenter = LoginFacebookActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        // what the Facebook login helper hands on once the SDK has logged the user in
        ((LoginFacebookPresenter) presenter.get(screen)).onLoginCompleted("fb-token-frida", "frida@example.com", "Frida Holm");
        assertEquals(GpsActivity.class, app.awaitScreen(GpsActivity.class).getClass());
        assertEquals("Frida Holm", UserDataManager.getInstance().getUserData().getDisplayname());
    }

    @Test
    public void facebookErrorShowsServersBusyAndCancelShowsNothing() {
        LoginFacebookActivity screen = facebookScreen();
        // The request code comes from the SDK's own offset table, so the activity routes both
        // results to its Facebook callback.
        int login = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        screen.onActivityResult(login, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // an answer without a result is the SDK's error
        screen.onActivityResult(login, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.generic_error_servers_are_busy), ShadowToast.getTextOfLatestToast());
        // settle() returns the foreground activity, so this shows the error leaves the user on the
        // Facebook screen.
        assertEquals(LoginFacebookActivity.class, app.settle().getClass());
    }
}
