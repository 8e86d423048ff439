/*
 * Tests editing the profile from ProfileActivity. Each field opens an edit screen whose action
 * button saves; the new value must show on return and be stored in the backend's user record.
 * onProfile starts each test logged in on the profile screen, shows checks the texts of the
 * current activity, and string reads the resources holding the expected messages. The password
 * tests prove a change by logging in again with new AppRunner instances. A test that changes the
 * password leaves the backend with the new one; one whose change fails leaves the old one.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.profile.edit.EditDataActivity;
import com.app.tgtg.start.AppRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String ANNA = "anna@example.com";

    /** Anna logged in, on the profile screen as the More tab opens it. */
    private static AppRunner onProfile() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser(ANNA, "apple-pie");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        return app;
    }

    private static boolean shows(AppRunner app, String text) {
        // Exact match against each text, not a substring, so a formatted value must be given
        // exactly as shown.
        return AppRunner.texts(app.current()).contains(text);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void editedFieldsAreSavedAndShownOnReturn() {
        AppRunner app = onProfile();
        app.click(R.id.miName);
        app.type(R.id.etTextField, "Anna Holm");
        // The action button saves and returns to the profile, which is why the next field is
        // picked straight away.
        app.click(R.id.ibAction);
        app.click(R.id.miEmail);
        app.type(R.id.etTextField, "anna.holm@example.com");
        app.click(R.id.ibAction);
        app.click(R.id.miPhoneNumber);
        // The dial code and the number go into separate fields.
        app.type(R.id.etTextFieldDialCode, "+44");
        app.type(R.id.etTextField, "7700900123");
        app.click(R.id.ibAction);
        // The country picker opens on a new screen, and its rows are matched by their shown name.
        ListView countries = (ListView) app.click(R.id.miCountry).findViewById(R.id.lvCountrySelector);
        // Only rows the ListView has laid out are visited, so the wanted country must be among its
        // current children.
        for (int i = 0; i < countries.getChildCount(); i++) {
            View row = countries.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCountry)).getText().toString().equals("United Kingdom")) row.performClick();
        }
        app.click(R.id.ibAction);

        assertEquals(ProfileActivity.class, app.current().getClass());
        // The phone shows with its dial code and grouped digits. The backend keeps the bare digits
        // in mobile and the dial code without the plus in country_code_number.
        for (String shown : new String[]{"Anna Holm", "anna.holm@example.com", "+44 7700 900123", "United Kingdom"}) {
            assertTrue(shown, shows(app, shown));
        }
        // After the email change, the backend user is found under the new address.
        String user = BackendServer.user("anna.holm@example.com").toString();
        // The country is stored as a two-letter code, while the screen shows its name.
        for (String saved : new String[]{"\"display_name\":\"Anna Holm\"", "\"mobile\":\"7700900123\"", "\"country_code_number\":\"44\"", "\"country\":\"GB\""}) {
            assertTrue(saved, user.contains(saved));
        }
    }

    @Test
    public void editRejectsEmptyNameMalformedEmailAndPhone() {
        AppRunner app = onProfile();
        app.click(R.id.miName);
        app.type(R.id.etTextField, "");
        ((TextView) app.find(R.id.etTextField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(shows(app, string(R.string.profile_edit_name_error_empty_state)));
        // Toolbar back leaves without saving, so each bad value is tried from the profile screen.
        app.click(R.id.ivToolbarBack);
        app.click(R.id.miEmail);
        app.type(R.id.etTextField, "anna@example");
        app.click(R.id.ibAction);
        assertTrue(shows(app, string(R.string.profil_edit_email_error_valid_email)));
        app.click(R.id.ivToolbarBack);
        app.click(R.id.miPhoneNumber);
        // Letters in the phone number are refused.
        app.type(R.id.etTextField, "2030ab");
        app.click(R.id.ibAction);
        assertTrue(shows(app, string(R.string.profile_edit_phone_error_invalid_number)));

        // The last rejection keeps the user on the edit screen.
        assertEquals(EditDataActivity.class, app.current().getClass());
        String user = BackendServer.user(ANNA).toString();
        // The backend still has the starting name and mobile, so none of the rejected values were
        // saved.
        assertTrue(user, user.contains("\"display_name\":\"Anna Jensen\"") && user.contains("\"mobile\":\"20304050\""));

        app.click(R.id.ivToolbarBack);
        // Offline, the save fails, and after toolbar back the profile must still show the old
        // name.
        app.offline(true);
        app.click(R.id.miName);
        app.type(R.id.etTextField, "Anna Holm");
        app.click(R.id.ibAction);
        app.click(R.id.ivToolbarBack);
        assertTrue("a save that fails keeps the old name", shows(app, "Anna Jensen") && !shows(app, "Anna Holm"));
    }

    @Test
    public void changedPasswordLogsIn() {
        AppRunner app = onProfile();
        app.click(R.id.miChangePassword);
        app.type(R.id.etCurrentPassword, "apple-pie");
        app.type(R.id.etNewPassword, "plum-cake");
        // The action button is hidden while the fields are invalid, so settle lets the screen
        // check them before the button is clicked.
        app.type(R.id.etNewPasswordRepeat, "plum-cake").settle();
        app.click(R.id.ibAction);

        assertEquals(ProfileActivity.class, app.current().getClass());
        assertTrue(shows(app, string(R.string.profile_snackbar_password_changed_success)));
        // returningUser now throws IllegalStateException for the old password and succeeds with
        // the new one.
        assertThrows(IllegalStateException.class, () -> new AppRunner().returningUser(ANNA, "apple-pie"));
        new AppRunner().returningUser(ANNA, "plum-cake");
    }

    @Test
    public void changePasswordShowsWrongOldAndRejectedNew() {
        AppRunner app = onProfile();
        Activity screen = app.click(R.id.miChangePassword);
        // A wrong current password with valid new ones: the change is refused and the
        // invalid-password message shows.
        app.type(R.id.etCurrentPassword, "apple-tart");
        app.type(R.id.etNewPassword, "plum-cake");
        app.type(R.id.etNewPasswordRepeat, "plum-cake").settle();
        app.click(R.id.ibAction);
        assertTrue(shows(app, string(R.string.profile_change_password_err_password_invalid)));
        app.type(R.id.etCurrentPassword, "apple-pie");
        // Only the repeat changes, so the two new fields no longer match.
        app.type(R.id.etNewPasswordRepeat, "plum-cakes").settle();
        assertTrue(shows(app, string(R.string.profile_change_password_error_passwords_dont_match)));
        // Three characters is too short, so the under-four message shows.
        app.type(R.id.etNewPassword, "fig");
        app.type(R.id.etNewPasswordRepeat, "fig").settle();
        assertTrue(shows(app, string(R.string.profile_change_password_error_less_than_4)));

        // While the fields are invalid, the action button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ibAction).getVisibility());

        app.offline(true);
        app.type(R.id.etNewPassword, "plum-cake");
        app.type(R.id.etNewPasswordRepeat, "plum-cake").settle();
        app.click(R.id.ibAction);
        // After a failed request the loader must be gone, so the user can try again.
        assertFalse("a request that fails leaves the screen usable", AppRunner.loaderShows(screen));
        app.offline(false);
        // Logging in with the old password proves the offline attempt changed nothing.
        new AppRunner().returningUser(ANNA, "apple-pie");
    }
}
