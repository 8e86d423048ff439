/*
 * Drives the display name edit screen. start shows the stored name in a person-name field and
 * opens the keyboard. saveEdit refuses a null or empty name with an error. Otherwise it stores the
 * new name locally and saves it, restoring the old name if the save is rejected or fails.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.util.Util;

public class EditNamePresenter extends EditDataPresenter {

    EditNamePresenter(EditDataContract.View view,
                              EditDataContract.Model model) {
        super(view, model);
        view.setPresenter(this);
    }

    @Override
    public void start() {

        view.setTitle(R.string.profile_edit_name_title);
        view.setTextFieldLabel(R.string.profile_edit_name_label);
        view.setTextFieldType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        view.setEnteredText(UserDataManager.getInstance().getUserData().getDisplayname());

        view.focusTextField();
    }

    @Override
    public void saveEdit() {
        String updatedDisplayName = view.getEnteredText();

        // Refusing here returns before any user data changes, so nothing needs to be rolled back.
        if (Util.isNullOrEmpty(updatedDisplayName)) {
            view.setError(R.string.profile_edit_name_error_empty_state);
            return;
        }

        // Set name in data locally for later possible rollback
        String originalName = UserDataManager.getInstance().getUserData().getDisplayname();

        // The name must be in the shared user data before saving, because the model sends that
        // data. The rollback restores originalName.
        UserDataManager.getInstance().getUserData().setDisplayname(updatedDisplayName);
        saveWithRollback(() -> UserDataManager.getInstance().getUserData().setDisplayname(originalName));
    }

}
