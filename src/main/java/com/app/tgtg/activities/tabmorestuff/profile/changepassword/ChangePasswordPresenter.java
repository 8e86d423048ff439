/*
 * Drives the change-password screen. start resets the title, errors and save button, then
 * subscribes to the view's settled input and shows save only when the fields pass validateInput.
 * submitPassword validates again, shows loading and sends the request through the model. It then
 * maps the response status code to success, a current-password error or a generic toast.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.util.Util;
import com.mikepenz.fastadapter.utils.Triple;

import io.reactivex.functions.Consumer;

public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {
    private final ChangePasswordContract.Model model;
    private final ChangePasswordContract.View view;

    public ChangePasswordPresenter(ChangePasswordContract.View view, ChangePasswordContract.Model model) {
        this.view = view;
        this.model = model;

        // Registers itself immediately so the view's listeners can call back before start runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setTitle(R.string.profile_change_password_title);
        view.hideNewPasswordError();
        view.hideCurrentPasswordError();
        view.hideSaveButton();
        // Each settled emission is validated again; validateInput may also show a new-password
        // error as a side effect, for example on a mismatch.
        view.addDisposable(view.getEnteredStringsDelayed().subscribe((Consumer<Triple<String, String, String>>) triple -> {
            if (validateInput(triple.first, triple.second, triple.third)) {
                view.hideSaveButton();
            } else {
                view.showSaveButton();
            }
        }));
    }

    @Override
    public void onPasswordInputChanged() {
        // Every edit clears both errors; they reappear only when validation or the server reports
        // them again.
        view.hideCurrentPasswordError();
        view.hideNewPasswordError();
    }

    @Override
    public void submitPassword() {
        view.hideKeyboard();

        String oldPassword = view.getEnteredCurrentPassword();
        String newPassword = view.getEnteredNewPassword();
        String repeatPassword = view.getEnteredNewPasswordRepeat();

        // Checked again because the fields may have changed since the last settled emission.
        if (validateInput(oldPassword, newPassword, repeatPassword)) {
            view.hideSaveButton();
            return;
        }

        view.showLoading();

        UserData userData = UserDataManager.getInstance().getUserData();

        model.changePassword(view.getEnteredCurrentPassword(), view.getEnteredNewPassword(), response -> {
            // Codes 10 and 18 both mark the current password as rejected and keep the form open.
            // Success closes the screen, so loading is not hidden there.
            switch (response.statusCode) {
                case 1:
                    // On success the stored temporary password is cleared before the view closes.
                    userData.setTempPassword("");
                    view.onPasswordChanged();
                    break;
                case 10:
                case 18:
                    view.showCurrentPasswordError(R.string.profile_change_password_err_password_invalid);
                    view.hideSaveButton();
                    view.hideLoading();
                    break;
                case 0:
                    view.showToast(R.string.generic_err_undefined_error);
                    view.hideLoading();
                    break;
            }
        }, view::hideLoading);
    }

    /**
     * Returns true when the input is not valid and the save button should stay hidden.
     */
    private boolean validateInput(String oldPassword, String newPassword, String repeatPassword) {
        // The checks run in order: empty current password, empty new or repeat, mismatch, then
        // length. For example, "abc" and "abd" show the mismatch error, while "abc" typed twice
        // shows the under-4 error; both cases return true.
        if (oldPassword.isEmpty()) {
            return true;
        }
        if (Util.isNullOrEmpty(newPassword) || Util.isNullOrEmpty(repeatPassword)) {
            return true;
        } else if (!newPassword.equals(repeatPassword)) {
            view.showNewPasswordError(R.string.profile_change_password_error_passwords_dont_match);
            return true;
        } else if ((newPassword.length() > 0 && newPassword.length() < 4)
                || repeatPassword.length() > 0 && repeatPassword.length() < 4 ) {
            view.showNewPasswordError(R.string.profile_change_password_error_less_than_4);
            return true;
        }
        return false;
    }
}
