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

    private Activity submit(String email) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LandingEmailActivity.class));
        app.type(R.id.textField, email);
        return app.click(R.id.btnContinue);
    }

    @Test
    public void knownEmailWithPasswordAsksForThePassword() {
        Activity screen = submit("anna@example.com");
        assertEquals(LoginEmailPasswordActivity.class, screen.getClass());
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).toString().contains("anna@example.com"));
    }

    @Test
    public void unknownEmailSignsUpAndFacebookAccountLogsInWithFacebook() {
        assertEquals(SignupNameActivity.class, submit("new.person@example.com").getClass());
        assertEquals(LoginFacebookActivity.class, submit("frida@example.com").getClass());
    }

    @Test
    public void emptyOrMalformedEmailShowsTheErrorAndAsksNothing() {
        EntryUserManager.setEntryUser(null);
        for (String email : new String[]{"", "anna@example"}) {
            Activity screen = submit(email);
            assertEquals(LandingEmailActivity.class, screen.getClass());
            assertTrue(AppRunner.texts(screen).contains(screen.getString(R.string.landing_email_error_valid_email)));
            assertNull(EntryUserManager.getEntryUser());
        }
    }
}
