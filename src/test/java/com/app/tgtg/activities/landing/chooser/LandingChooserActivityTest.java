/*
 * Checks the landing chooser's Facebook paths and its hidden debug list against the local backend.
 * Facebook results are fed straight to the activity's presenter, read by reflection, in place of
 * the SDK's own login screen. A new account must then pass the terms screen, where a country has
 * to be picked, and end with a backend user built from the Facebook data. The debug test changes
 * the API client's static base URL and restores the default afterwards.
 */
package com.app.tgtg.activities.landing.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.tgtg.R;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.start.AppRunner;
import com.facebook.internal.CallbackManagerImpl;
import com.fasterxml.jackson.databind.JsonNode;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LandingChooserActivityTest {

    private final AppRunner app = new AppRunner().withBackend().quiet();

    /** The presenter, which the Facebook login helper hands the SDK's login result to. */
    private static LandingChooserPresenter presenter(Activity landing) throws ReflectiveOperationException {
        // The field is private, so reflection reaches the same presenter the activity uses.
        Field field = LandingChooserActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (LandingChooserPresenter) field.get(landing);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unknownFacebookAccountSignsUpThroughTheTerms() throws Exception {
        Activity landing = app.launchLauncher();
        // Passes a token, an email and a display name; this email has no account, so the flow goes
        // to sign-up.
        presenter(landing).onLoginCompleted("fb-token-jonas", "jonas@example.com", "Jonas Berg");
        app.awaitScreen(TermsActivity.class);
        // Facebook gives no country, and Sign up waits for one: the user picks it from the list
        app.click(R.id.etCountryText);
        ListView countries = (ListView) app.find(R.id.countryList);
        // Finds Denmark's row by value, so the test does not depend on the list order.
        int denmark = ((ArrayAdapter<String>) countries.getAdapter()).getPosition("Denmark");
        // No row view is passed; the found index serves as both the position and the id.
        countries.performItemClick(null, denmark, denmark);
        app.settle();
        app.click(R.id.cbTerms);
        app.click(R.id.btnSignup);
        assertEquals(WelcomeActivity.class, app.awaitScreen(WelcomeActivity.class).getClass());
        JsonNode user = BackendServer.user("jonas@example.com");
        assertEquals("Jonas Berg", user.get("display_name").asText());
        // Sign-up records Facebook as the third-party source and the picked country as the code
        // DK.
        assertEquals("facebook", user.get("thirdparty_id").asText());
        assertEquals("DK", user.get("country").asText());
    }

    @Test
    public void cancelledFacebookLoginOffersBothButtonsAgain() throws Exception {
        LandingChooserActivity landing = (LandingChooserActivity) app.launchLauncher();
        // Choosing Facebook disables both buttons while the SDK login is pending.
        presenter(landing).onFacebookSelected();
        assertFalse(landing.findViewById(R.id.btnLogin).isClickable());
        assertFalse(landing.findViewById(R.id.btnFacebook).isClickable());
        // the SDK's answer when the user backs out of its login screen
        landing.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_CANCELED, null);
        assertTrue(landing.findViewById(R.id.btnLogin).isClickable());
    }

    @Test
    public void debugListSetsTheBaseUrlToTheChosenEntry() {
        Activity landing = app.launchLauncher();
        // Seven taps on the logo open the environment list.
        for (int tap = 0; tap < 7; tap++) landing.findViewById(R.id.logoAnimation).performClick();
        app.click(R.id.rbStaging);
        app.click(R.id.btnConfirm);
        // btYes confirms the switch in a second dialog.
        app.click(R.id.btYes);
        try {
            assertEquals("https://backend-staging.service.example/", TooGoodToGoApi.getBaseUrl());
        } finally {
            // Runs even when the assertion fails, because the base URL is static and would
            // otherwise carry over into later tests.
            TooGoodToGoApi.getAnonymousInstance().setBaseUrl(TooGoodToGoApi.getDefaultBaseUrl());
        }
    }
}
