/*
 * Controls the email prompt. It sets the screen texts on start, checks the typed email and, when
 * it is valid, asks the model to send it. Once the model answers, the flow moves to the next
 * post-purchase step whatever the result. Skip moves on without sending anything.
 */
package com.app.tgtg.activities.postpurchase.email;

import com.app.tgtg.R;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class EmailPromptPresenter implements EmailPromptContract.Presenter {

    private final EmailPromptContract.View view;
    private final EmailPromptContract.Model model;
    private final EmailPromptContract.Navigation navigation;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public EmailPromptPresenter(EmailPromptContract.View view, EmailPromptContract.Model model, EmailPromptContract.Navigation navigation, String receiptId, ArrayList<String> destinations) {
        this.view = view;
        this.model = model;
        this.navigation = navigation;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    /**
     * An error does not block the flow. The toast is shown and the user moves on to the next step,
     * as after a success (null error).
     */
    private void showErrorAndContinue(String error) {
        if (error != null) view.showToast(error);
        navigation.navigateToNext(destinations);
    }

    /**
     * Returns true only for a non-empty email that Util.isInvalidEmail does not reject, and then
     * hides any shown error; otherwise it shows the error text and returns false. email must not
     * be null, which getEnteredEmail ensures.
     */
    public boolean validateEmail(String email) {
        if (!email.isEmpty() && !Util.isInvalidEmail(email)) {
            view.hideError();
            return true;
        }
        view.showError(R.string.postpurchase_email_promt_error_valid_email);
        return false;
    }

    @Override
    public void onSkip() {
        // Skip sends no request and passes the same remaining list on.
        navigation.navigateToNext(destinations);
    }

    @Override
    public void start() {
        bindView();
    }

    @Override
    public void onSubmit() {
        String email = view.getEnteredEmail();
        if (validateEmail(email)) {
            // Nothing is sent for an invalid email, and the user stays on the screen with the
            // error shown.
            model.updateEmail(email, receiptId, this::showErrorAndContinue);
        }
    }

    public void bindView() {
        view.setTitle(R.string.postpurchase_email_promt_title);
        view.setHint(R.string.postpurchase_email_promt_hint);
        view.setSkipBtnText(R.string.postpurchase_email_promt_skip_button);
    }
}
