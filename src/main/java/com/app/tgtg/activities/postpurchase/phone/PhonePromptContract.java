/*
 * Defines the view, presenter, model and navigation roles of the phone prompt. The presenter reads
 * input from the view, sends it through the model, and ends through navigation.
 */
package com.app.tgtg.activities.postpurchase.phone;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.google.android.gms.common.util.BiConsumer;

import java.util.ArrayList;

interface PhonePromptContract {

    interface View extends BaseView<PhonePromptContract.Presenter> {
        void hideError();

        String getPhoneNumber();

        String getPhonePrefix();

        void showError(int text);

        void showToast(String text);

        void setPhonePrefixCountry(String phonePrefix);
    }

    interface Presenter extends BasePresenter{
        void onSubmitClicked();

        void onSkipClicked();
    }

    interface Model {
        /**
         * The callback receives an error message or null, plus whether the number was saved.
         */
        void submitPhoneNumber(String phonePrefix, String number, BiConsumer<String, Boolean> callback);
    }

    interface Navigation {
        /**
         * dismissed decides whether the stored phone prompt flag is switched off before moving on.
         */
        void finishWithDestinations(ArrayList<String> destinations, boolean dismissed);
    }

}
