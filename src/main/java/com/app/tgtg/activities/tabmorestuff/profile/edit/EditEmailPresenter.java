/*
 * Drives the email edit screen. start fills an email-type field with the stored email and opens
 * the keyboard. saveEdit shows an error when Util reports the text as an invalid email. Otherwise
 * it writes the text into the shared user data and saves it, restoring the previous email if the
 * save is rejected or fails.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.util.Util;

public class EditEmailPresenter extends EditDataPresenter {

    EditEmailPresenter(EditDataContract.View view,
                              EditDataContract.Model model) {
        super(view, model);
        view.setPresenter(this);
    }

    @Override
    public void start() {

        view.setTitle(R.string.profil_edit_email_title);
        view.setTextFieldLabel(R.string.profil_edit_email_label);
        view.setTextFieldType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        view.setEnteredText(UserDataManager.getInstance().getUserData().getEmail());

        view.focusTextField();
    }

    @Override
    public void saveEdit() {
        String updatedEmail = view.getEnteredText();

        // On an invalid email it returns before touching the user data, so no request is sent.
        if (Util.isInvalidEmail(updatedEmail)) {
            view.setError(R.string.profil_edit_email_error_valid_email);
            return;
        }

        // The original is read before it is overwritten, so the rollback lambda can restore it.
        String originalEmail = UserDataManager.getInstance().getUserData().getEmail();

        UserDataManager.getInstance().getUserData().setEmail(updatedEmail);
        saveWithRollback(() -> UserDataManager.getInstance().getUserData().setEmail(originalEmail));
    }

}
