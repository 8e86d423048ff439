/*
 * Drives the privacy screen, reached from the profile of a logged-in test user, against the test
 * backend. The export tests read the backend's export_email field to see which address the request
 * stored. When the stored email is blanked, a dialog asks for an address, rejects an incomplete
 * one with a field error and then accepts a full one. The delete test first fails the request
 * offline and checks that the loader is gone. It then retries online and expects a back stack of
 * only the landing chooser, with the user logged out.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.start.AppRunner;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static final String ANNA = "anna@example.com";

    /** Anna logged in, on the privacy screen, reached from her profile. */
    private static AppRunner onPrivacy() {
        AppRunner app = new AppRunner().quiet().withBackend().returningUser(ANNA, "apple-pie");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        app.click(R.id.miPrivacy);
        return app;
    }

    private static String exportEmail() {
        return BackendServer.user(ANNA).get("export_email").asText();
    }

    /**
     * Depth-first search for the first EditText in a view tree, checking the view itself before
     * its children in order, and returning null if there is none. The loop condition tests
     * instanceof on every pass, so a plain view ends the loop at once.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void dataExportGoesToTheConfirmedEmail() {
        AppRunner app = onPrivacy();
        app.click(R.id.miExportData);
        app.click(R.id.btnOk);
        assertEquals(ANNA, ((TextView) app.find(R.id.tvMessage)).getText().toString());
        app.click(R.id.btYes);

        assertEquals(PrivacyActivity.class, app.current().getClass());
        assertTrue(AppRunner.texts(app.current()).contains(app.current().getString(R.string.privacy_request_data_snackbar_success)));
        assertEquals(ANNA, exportEmail());
    }

    @Test
    public void missingEmailIsAskedForAndChecked() {
        AppRunner app = onPrivacy();
        // The local user data's email is blanked before tapping export, because the test expects
        // the dialog with an input field instead of the stored address.
        UserDataManager.getInstance().getUserData().setEmail("");
        app.click(R.id.miExportData);
        app.click(R.id.btnOk);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = field(dialog.getWindow().getDecorView());
        // An address with nothing after the @ must be refused: the dialog stays open and the field
        // shows the invalid-email error.
        field.setText("anna@");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals(app.current().getString(R.string.privacy_request_data_error_enter_valid_email), String.valueOf(field.getError()));
        field.setText("anna.holm@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();

        assertEquals(PrivacyActivity.class, app.current().getClass());
        assertEquals("anna.holm@example.com", exportEmail());
    }

    @Test
    public void deletedAccountIsLoggedOutToTheLandingChooser() {
        AppRunner app = onPrivacy();
        app.click(R.id.miDeleteAccount);
        // The connection is cut only after the delete prompt is open, so the confirmation request
        // itself is the call that fails.
        app.offline(true);
        app.click(R.id.btnOk);
        app.click(R.id.btYes);
        assertFalse("a request that fails leaves the screen usable", AppRunner.loaderShows(app.current()));
        app.offline(false);
        app.click(R.id.btnOk);
        app.find(R.id.btYes).performClick();
        // the message bar shows for less than the runner's usual quiet time
        List<String> landing = AppRunner.texts(app.settle(200, 20000));

        assertEquals(Collections.singletonList(LandingChooserActivity.class), app.backStack());
        assertTrue(landing.contains(app.current().getString(R.string.landing_snackbar_account_deleted)));
        assertFalse(UserDataManager.getInstance().isUserValid());
        // Once the account is deleted on the backend, logging in again with the same credentials
        // is expected to throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new AppRunner().returningUser(ANNA, "apple-pie"));
    }
}
