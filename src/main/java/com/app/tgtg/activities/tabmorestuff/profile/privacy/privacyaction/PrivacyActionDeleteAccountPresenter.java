/*
 * Sets up the action screen for deleting the account and runs the deletion once the user confirms.
 * The action button only opens a confirmation popup, and performAction sends the request through
 * the model. The loading state is hidden on a response, on an error and when the popup is
 * dismissed.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import com.app.tgtg.R;

public class PrivacyActionDeleteAccountPresenter implements PrivacyActionContract.Presenter {
    private PrivacyActionContract.Model model;
    private PrivacyActionContract.View view;

    public PrivacyActionDeleteAccountPresenter(final PrivacyActionContract.Model model, final PrivacyActionContract.View view) {
        this.view = view;
        this.model = model;

        view.setTitle(R.string.privacy_delete_account_title);
        view.setDescription(R.string.privacy_delete_account_description);
        view.setPositiveButtonText(R.string.privacy_delete_account_positive_button);
        // A red positive button plus a negative button set this screen apart from the export
        // screen, which hides its negative button.
        view.setPositiveButtonColor(R.color.primary_red);
        view.setNegativeButtonText(R.string.privacy_delete_account_negative_button);
        view.setImage(R.drawable.sad_donut);
    }

    @Override
    public void onActionClicked() {
        view.showConfirmPopup(R.string.privacy_delete_account_popup_title, R.string.privacy_delete_account_popup_description, R.string.privacy_delete_account_popup_positive_button, R.string.privacy_delete_account_popup_negative_button);
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void performAction() {
        model.deleteAccount(result -> {
            view.hideLoading();

            // Status code 0 shows a generic error toast and 1 calls showError; any other code only
            // hides the loading state.
            switch (result.statusCode) {
                case 0:
                    view.showToast(R.string.generic_err_undefined_error);
                    break;
                case 1:
                    view.showError();
                    break;
            }
        }, view::hideLoading);

    }

    @Override
    public void onDismiss() {
        view.hideLoading();
    }
}
