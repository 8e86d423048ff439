/*
 * Sets up the action screen for exporting the user's data and sends the export request. When the
 * stored email is null or empty, clicking the action installs an email validator on the view
 * instead of showing a popup; otherwise it shows a confirmation popup naming the stored address. A
 * successful response sets activity result 1338, which PrivacyActivity turns into a success
 * snackbar.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.util.Util;

public class PrivacyActionSendDataPresenter implements PrivacyActionContract.Presenter {
    private PrivacyActionContract.Model model;
    private PrivacyActionContract.View view;

    public PrivacyActionSendDataPresenter(final PrivacyActionContract.Model model, final PrivacyActionContract.View view) {
        this.model = model;
        this.view = view;

        view.setTitle(R.string.privacy_request_data_title);
        view.setDescription(R.string.privacy_request_data_description);
        view.setPositiveButtonText(R.string.privacy_request_data_positive_button);
        view.setPositiveButtonColor(R.color.secondary_green);
        view.hideNegativeButton();
        view.setImage(R.drawable.data_pear);
    }

    @Override
    public void onActionClicked() {
        String email = UserDataManager.getInstance().getUserData().getEmail();
        if(Util.isNullOrEmpty(email)){
            view.setEmailValidator(address -> {
                // For example, an address that Util.isInvalidEmail rejects yields the error string
                // id, while an accepted one yields -1, meaning no error.
                if (Util.isInvalidEmail(address)) {
                    return R.string.privacy_request_data_error_enter_valid_email;
                } else {
                    return -1;
                }
            });
        }else{
            view.showConfirmPopupWithEmail(R.string.privacy_request_data_popup_description, email, R.string.privacy_request_data_popup_positive_button, R.string.privacy_request_data_popup_negative_button);
        }
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void performAction() {
        model.requestData(result -> {
            // Status 0 shows a generic error toast and 1 records the success result; loading is
            // hidden afterwards for any status, and onError hides it too.
            switch (result.statusCode) {
                case 0:
                    view.showToast(R.string.generic_err_undefined_error);
                    break;
                case 1:
                    view.setActivityResult(1338);
                    break;
            }
            view.hideLoading();
        }, view::hideLoading);
    }

    @Override
    public void onDismiss(){
        //do nothing
    }
}
