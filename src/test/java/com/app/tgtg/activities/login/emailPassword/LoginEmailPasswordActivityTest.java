/*
 * Checks email and password login from the email entry onward against the local backend.
 * enterEmail reaches the password screen the way the app does, and logIn then types the password
 * into the same field id and waits for the next screen. A right password leads to the location
 * prompt when no location is set, and a business account with a location goes to its store on the
 * main screen. A wrong password keeps no session, and forgot password makes the backend count one
 * reset.
 */
package com.app.tgtg.activities.login.emailPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.start.AppRunner;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginEmailPasswordActivityTest {

    private final AppRunner app = new AppRunner().withBackend().quiet();

    /** The password screen, reached from the email entry as the app gets there. */
    private void enterEmail(String email) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LandingEmailActivity.class));
        app.type(R.id.textField, email).click(R.id.btnContinue);
        app.awaitScreen(LoginEmailPasswordActivity.class);
    }

    private Activity logIn(String email, String password, Class<? extends Activity> next) {
        enterEmail(email);
        // The password screen reuses the email screen's field and button ids.
        app.type(R.id.textField, password).click(R.id.btnContinue);
        return app.awaitScreen(next);
    }

    @Test
    public void rightPasswordLogsInAndAsksForLocationFirst() {
        // No location is set for this runner, and the login stops at the location prompt.
        assertEquals(GpsActivity.class, logIn("anna@example.com", "apple-pie", GpsActivity.class).getClass());
        assertTrue(UserDataManager.getInstance().isUserValid());
        assertEquals("Anna Jensen", UserDataManager.getInstance().getUserData().getDisplayname());
    }

    @Test
    public void businessUserGoesToMyStore() {
        // Set before logging in; with a location the login goes on to the main screen, where the
        // store destination is checked.
        app.atLocation(55.6761, 12.5683);
        Activity screen = logIn("bakery@example.com", "sourdough", MainActivity.class);
        assertEquals(MainActivity.class, screen.getClass());
        // The destination travels as a serializable extra of the main screen's intent.
        assertEquals(HomeScreenNavigationBuilder.Destination.MY_STORE, screen.getIntent().getSerializableExtra("DESTINATION"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndKeepsNoSession() {
        // The wait expects the password screen itself, because a wrong password keeps the user
        // there.
        Activity screen = logIn("anna@example.com", "apple-crumble", LoginEmailPasswordActivity.class);
        assertEquals(LoginEmailPasswordActivity.class, screen.getClass());
        assertTrue(AppRunner.texts(screen).contains(screen.getString(R.string.login_password_error)));
        assertFalse(UserDataManager.getInstance().isUserValid());
    }

    @Test
    public void forgotPasswordAsksTheBackendForAResetAndConfirms() {
        enterEmail("anna@example.com");
        Activity screen = app.click(R.id.btnForgotPw);
        assertTrue(AppRunner.texts(screen).contains(screen.getString(R.string.login_password_reset_password_success)));
        // The backend counts reset requests, so exactly one means a single request was sent.
        assertEquals(1, BackendServer.user("anna@example.com").get("password_resets").asInt());
    }
}
