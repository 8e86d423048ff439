/*
 * Specialises the generic opt-in presenter with the phone explanation texts and image, and maps
 * its two buttons to navigation results.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;

class PhoneExplanationPresenter extends OptInPresenter {

    private final PhoneExplanationContract.Navigation navigation;

    PhoneExplanationPresenter(OptInContract.View view, PhoneExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void onViewAttached() {
    }

    /**
     * The positive button continues without reporting completion, so the phone prompt flag is left
     * as it is.
     */
    @Override
    public void onPositiveClicked() {
        navigation.onDialogResult(false);
    }

    @Override
    public void populateView() {
        view.setTitle(R.string.phone_explanation_title);
        view.setDescription(R.string.phone_explanation_description);
        view.setPositiveBtnText(R.string.phone_explanation_positive_button);
        view.setNegativBtnText(R.string.phone_explanation_negative_button);
        view.setImage(R.drawable.phone_opt_in);
    }

    /**
     * The negative button drops PHONE_PROMPT from the destinations before continuing, and reports
     * completion so the navigation clears the phone prompt flag.
     */
    @Override
    public void onNegativeClicked() {
        navigation.removeDestination("PHONE_PROMPT");
        navigation.onDialogResult(true);
    }
}
