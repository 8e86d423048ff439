/*
 * Fills the shared opt-in view with the email receipt texts and image, and turns its two button
 * clicks into navigation calls.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;

class EmailExplanationPresenter extends OptInPresenter {

    private final EmailExplanationContract.Navigation navigation;

    EmailExplanationPresenter(OptInContract.View view, EmailExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    /**
     * Overridden with an empty body, so attaching the view does nothing here.
     */
    @Override
    public void onViewAttached() {
    }

    @Override
    public void populateView() {
        view.setTitle(R.string.email_receipt_opt_in_title);
        view.setDescription(R.string.email_receipt_opt_in_description);
        view.setPositiveBtnText(R.string.email_receipt_opt_in_btn_yes);
        view.setNegativBtnText(R.string.email_receipt_opt_in_btn_no);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onNegativeClicked() {
        // Removing EMAIL_PROMPT first means the copied list that onDialogResult hands on no longer
        // contains it; swapping the two calls would pass it on.
        navigation.removeDestination("EMAIL_PROMPT");
        navigation.onDialogResult(false);
    }

    @Override
    public void onPositiveClicked() {
        navigation.onDialogResult(false);
    }
}
