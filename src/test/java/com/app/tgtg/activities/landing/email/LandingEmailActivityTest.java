/*
 * Checks the email entry screen's routing. submit opens a fresh email screen, types an address,
 * presses continue and waits for the screen that the backend's answer should lead to. Known
 * addresses with a password go to the password screen, unknown ones go to sign-up, and accounts
 * made with Facebook go to the Facebook login. Empty or malformed input stays on the email screen
 * with an error.
 */
package com.app.tgtg.activities.landing.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingEmailActivityTest {

    private final AppRunner app = new AppRunner().withBackend().quiet();

    private Activity submit(String email, Class<? extends Activity> next) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LandingEmailActivity.class));
        app.type(R.id.textField, email).click(R.id.btnContinue);
        // When the expected class is the email screen itself, the wait gives back the screen that
        // stayed.
        return app.awaitScreen(next);
    }

    @Test
    public void knownEmailWithPasswordAsksForThePassword() {
        Activity screen = submit("anna@example.com", LoginEmailPasswordActivity.class);
        assertEquals(LoginEmailPasswordActivity.class, screen.getClass());
        // The screen's texts are the failure message, so a failure shows what the screen held.
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).toString().contains("anna@example.com"));
    }

    @Test
    public void unknownEmailSignsUpAndFacebookAccountLogsInWithFacebook() {
        assertEquals(SignupNameActivity.class, submit("new.person@example.com", SignupNameActivity.class).getClass());
        assertEquals(LoginFacebookActivity.class, submit("frida@example.com", LoginFacebookActivity.class).getClass());
    }

    @Test
    public void emptyOrMalformedEmailShowsTheErrorAndAsksNothing() {
        // Clears any entry user first, so the null check below shows that the rejected input set
        // none.
        EntryUserManager.setEntryUser(null);
        // An empty string and an address with no dot in its domain must both be rejected.
        for (String email : new String[]{"", "anna@example"}) {
            Activity screen = submit(email, LandingEmailActivity.class);
            assertEquals(LandingEmailActivity.class, screen.getClass());
            assertTrue(AppRunner.texts(screen).contains(screen.getString(R.string.landing_email_error_valid_email)));
            assertNull(EntryUserManager.getEntryUser());
        }
    }
}
