/*
 * Drives the phone prompt. It fills in the suggested country code on start, validates the typed
 * number on submit and passes it to the model. The model's callback always leads to navigation
 * with the destination list held since construction.
 */
package com.app.tgtg.activities.postpurchase.phone;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class PhonePromptPresenter implements PhonePromptContract.Presenter {

    private final PhonePromptContract.View view;
    private final PhonePromptContract.Model model;
    private final PhonePromptContract.Navigation navigation;
    private final ArrayList<String> destinations;

    public PhonePromptPresenter(PhonePromptContract.View view,
                                PhonePromptContract.Model model,
                                PhonePromptContract.Navigation navigation,
                                ArrayList<String> destinations) {
        this.view = view;
        this.model = model;
        this.navigation = navigation;
        this.destinations = destinations;
    }

    public void showDefaultPrefix() {
        view.setPhonePrefixCountry(UserDataManager.getInstance().getUserSettings().phoneCountryCodeSuggestion);
    }

    @Override
    public void onSubmitClicked() {
        String number = view.getPhoneNumber();
        String phonePrefix = view.getPhonePrefix();

        // Normalises the prefix before checking: "45" becomes "+45" and "+45" is kept as is. The
        // prefixed form is also what the model sends.
        if (!phonePrefix.contains("+")) {
            phonePrefix = "+" + phonePrefix;
        }

        if (!number.isEmpty()) {
            // Validation runs on prefix and number joined, so "+45" and "12345678" give
            // "+4512345678". An invalid result shows the error and sends nothing.
            if (Util.isInvalidPhoneNumber(phonePrefix + number)) {
                view.showError(R.string.phone_prompt_error_unvalid_number);
                return;
            }
            view.hideError();
            model.submitPhoneNumber(phonePrefix, number, this::onPhoneSubmitted);
        } else {
            view.showError(R.string.phone_prompt_error_unvalid_number);
        }
    }

    @Override
    public void onSkipClicked() {
        navigation.finishWithDestinations(destinations, true);
    }

    @Override
    public void start() {
        showDefaultPrefix();
    }

    private void onPhoneSubmitted(String error, boolean success) {
        if (error != null) {
            view.showToast(error);
        }
        // A failed submit still leaves the screen after the toast. It passes success false, so the
        // stored prompt flag is left unchanged.
        navigation.finishWithDestinations(destinations, success);
    }
}
