/*
 * Follows a new user's email sign-up from the landing screen to the location picker, and a
 * returning user's location opt-in, against the test backend. The first test sets the SIM country,
 * types into each screen's text field, opens the terms link, and then checks the user record the
 * backend stored. awaitScreen waits for each next activity before it is used. The second test
 * answers the location permission request by calling the activity's result handler directly.
 */
package com.app.tgtg.activities.signup.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.webview.WebViewActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.start.AppRunner;
import com.fasterxml.jackson.databind.JsonNode;
import com.robinhood.ticker.TickerView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignupNameActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with its own runner.
     */
    private final AppRunner app = new AppRunner().withBackend().quiet();

    @Test
    public void signUpByEmailCreatesTheAccountAndOnboards() {
        Context context = RuntimeEnvironment.getApplication();
        // The SIM country gb is what the terms screen shows as United Kingdom and what the account
        // is stored with as GB.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        app.launch(new Intent(context, LandingEmailActivity.class));
        app.type(R.id.textField, "maria@example.com").click(R.id.btnContinue);
        app.awaitScreen(SignupNameActivity.class);
        app.type(R.id.textField, "Maria Lopez").click(R.id.btnContinue);
        Activity password = app.awaitScreen(SignupPasswordActivity.class);
        assertTrue(AppRunner.texts(password).toString(), AppRunner.texts(password).toString().contains("Maria"));

        // A three-letter password gets the less-than-four error and the screen stays; paella, six
        // letters, passes.
        app.type(R.id.textField, "abc").click(R.id.btnContinue);
        assertTrue(AppRunner.texts(password).contains(password.getString(R.string.sign_up_password_error_less_than_4)));
        app.type(R.id.textField, "paella").click(R.id.btnContinue);

        Activity terms = app.awaitScreen(TermsActivity.class);
        assertTrue("the device's country is the default", AppRunner.texts(terms).contains("United Kingdom"));
        TextView links = (TextView) app.find(R.id.tvTerms);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        Activity page = app.awaitScreen(WebViewActivity.class);
        assertEquals(BackendServer.baseUrl() + "pages/terms/gb", page.getIntent().getStringExtra("URL"));
        page.onBackPressed();
        app.awaitScreen(TermsActivity.class);

        app.click(R.id.cbTerms);
        app.click(R.id.btnSignup);
        Activity welcome = app.awaitScreen(WelcomeActivity.class);
        JsonNode user = BackendServer.user("maria@example.com");
        assertEquals("Maria Lopez", user.get("display_name").asText());
        assertEquals("GB", user.get("country").asText());
        // Gives the welcome screen time to finish its counter before the continue button and the
        // count are checked.
        app.settle(6000, 20000);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btnContinue).getVisibility());
        // The ticker's final text must equal the new-user count the backend stored on this user.
        assertEquals("the counter has moved to the count of users", user.get("new_user_user_count").asText(),
                ((TickerView) welcome.findViewById(R.id.totalNumber)).getText());

        app.click(R.id.btnContinue);
        app.awaitScreen(NewsletterActivity.class);
        app.click(R.id.btnPositive);
        app.awaitScreen(GpsActivity.class);
        // Accepting the newsletter stores 1 on the user by the time the location opt-in opens.
        assertEquals("1", BackendServer.user("maria@example.com").get("newsletter").asText());
        // Declining location leads to the location picker instead of the home screen.
        app.click(R.id.btnNegative);
        assertEquals(LocationPickerActivity.class, app.awaitScreen(LocationPickerActivity.class).getClass());
    }

    @Test
    public void locationGrantedAtTheOptInGoesHome() {
        app.returningUser("anna@example.com", "apple-pie");
        Activity gps = app.launch(new Intent(RuntimeEnvironment.getApplication(), GpsActivity.class));
        app.click(R.id.btnPositive);
        // The positive button asks for fine location as the first requested permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(gps).getLastRequestedPermission().requestedPermissions[0]);
        app.atLocation(55.6761, 12.5683); // the user allows it
        // The location is set before the grant is delivered, with request code 1, so the screen
        // can move on to home.
        gps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class, app.awaitScreen(MainActivity.class).getClass());
    }
}
