package com.app.tgtg.services.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Email login through the app's Retrofit holder and ApiService against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void emailLoginStoresTheSessionOnlyWithTheRightPassword() {
        AppRunner app = new AppRunner().quiet().withBackend();
        try {
            app.returningUser("anna@example.com", "wrong");
            throw new AssertionError("a wrong password logged in");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Wrong e-mail or password"));
        }
        assertFalse(UserDataManager.getInstance().isUserValid());

        app.returningUser("anna@example.com", "apple-pie");
        assertTrue(UserDataManager.getInstance().isUserValid());
        assertEquals("anna@example.com", UserDataManager.getInstance().getUserData().getEmail());
    }
}
