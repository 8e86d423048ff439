/*
 * Drives the phone edit screen, the only screen that uses the dial code field and the remove item.
 * start shows the stored number and dial code, and falls back to the settings' suggested country
 * code when either is missing. It offers removal only when a number exists. saveEdit joins dial
 * code and number for validation but stores them separately, with the plus removed from the dial
 * code. removePhoneNumber saves both as empty strings, and every save restores the previous pair
 * if it is rejected or fails.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.util.Util;

public class EditPhonePresenter extends EditDataPresenter {

    EditPhonePresenter(EditDataContract.View view,
                              EditDataContract.Model model) {
        super(view, model);
        view.setPresenter(this);
    }

    @Override
    public void start() {

        view.setTitle(R.string.profile_edit_phone_title);
        view.setTextFieldLabel(R.string.profile_edit_phone_header);
        view.setTextFieldType(InputType.TYPE_CLASS_PHONE);
        view.showDialCodeFields();

        UserData userData = UserDataManager.getInstance().getUserData();
        String mobile = userData.getMobile();
        view.setEnteredText(mobile);

        if (Util.isNullOrEmpty(mobile)) {
            // With no stored number, the suggested code is shown and the remove item stays hidden.
            view.setDialCode(UserDataManager.getInstance().getUserSettings().phoneCountryCodeSuggestion);
        } else {
            view.showRemovePhoneNumber();

            String dialCode = userData.getDialCode();
            // Only a null dial code falls back to the suggestion; an empty stored dial code is
            // shown as it is.
            view.setDialCode((dialCode != null) ? dialCode : UserDataManager.getInstance().getUserSettings().phoneCountryCodeSuggestion);
        }

        view.focusTextField();
    }

    @Override
    public void saveEdit() {
        String updatedDialCode = view.getDialCode();

        // Example: dial field "45" and number "12345678" give "+45" and a full number of
        // "+4512345678" for validation; "+45" is left as it is.
        if (!updatedDialCode.contains("+")) {
            updatedDialCode = "+" + updatedDialCode;
        }

        String updatedDialCodeFull = updatedDialCode + view.getEnteredText();
        String updatedMobile = view.getEnteredText();

        // An invalid number only shows the error, and the user data stays untouched.
        if (Util.isInvalidPhoneNumber(updatedDialCodeFull)) {
            view.setError(R.string.profile_edit_phone_error_invalid_number);
        } else {
            String originalMobile = UserDataManager.getInstance().getUserData().getMobile();
            String originalDialCode = UserDataManager.getInstance().getUserData().getDialCode();

            UserDataManager.getInstance().getUserData().setMobile(updatedMobile);
            // Every plus is removed before storing, so "+45" is stored as "45"; setDialCode adds
            // the plus back the next time the screen opens.
            UserDataManager.getInstance().getUserData().setDialCode(updatedDialCode.replace("+", ""));
            saveWithRollback(() -> {
                UserDataManager.getInstance().getUserData().setMobile(originalMobile);
                UserDataManager.getInstance().getUserData().setDialCode(originalDialCode);
            });
        }
    }

    @Override
    public void removePhoneNumber() {
        String originalMobile = UserDataManager.getInstance().getUserData().getMobile();
        String originalDialCode = UserDataManager.getInstance().getUserData().getDialCode();

        // Both values are cleared locally and then saved without validation; the rollback restores
        // the pair read above.
        UserDataManager.getInstance().getUserData().setMobile("");
        UserDataManager.getInstance().getUserData().setDialCode("");
        saveWithRollback(() -> {
            UserDataManager.getInstance().getUserData().setMobile(originalMobile);
            UserDataManager.getInstance().getUserData().setDialCode(originalDialCode);
        });
    }

    @Override
    public boolean isChangeValid(String trim, String originalText, String enteredDialCode, String originalDialCode) {
        // The save button shows only when both the number and the dial code are non-empty and at
        // least one differs from its original. Example: with "12345678" and "+45", changing the
        // code to "+46" gives true, while clearing the code gives false. After a reset the dial
        // field holds "+", which counts as non-empty.
        if (Util.isNullOrEmpty(trim)) {
            return false;
        }

        if (Util.isNullOrEmpty(enteredDialCode)) {
            return false;
        }

        return !(trim.equals(originalText) && enteredDialCode.equals(originalDialCode));
    }

}
