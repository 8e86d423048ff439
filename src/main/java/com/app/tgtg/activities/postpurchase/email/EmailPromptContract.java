/*
 * Declares the roles of the email prompt screen. The presenter reacts to skip and submit, the view
 * shows texts and errors and returns the typed email, the model sends the email, and navigation
 * continues the post-purchase route.
 */
package com.app.tgtg.activities.postpurchase.email;

import androidx.core.util.Consumer;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

import java.util.ArrayList;

interface EmailPromptContract {

    interface Presenter extends BasePresenter {
        void onSkip();

        void onSubmit();
    }

    /**
     * Setters and showError take string resource ids, while showToast takes a ready text because
     * it shows messages coming from the model.
     */
    interface View extends BaseView<Presenter> {

        void showToast(String msg);

        void showError(int msgText);

        String getEnteredEmail();

        void setHint(int msgText);

        void setSkipBtnText(int msgText);

        void setTitle(int msgText);

        void hideError();
    }

    interface Model {
        /**
         * failureCallback receives a ready-to-show message, or null on success. It is called once
         * per request.
         */
        void updateEmail(String email, String receiptId, Consumer<String> failureCallback);
    }

    interface Navigation {
        /**
         * destinations holds the steps still to come after this screen.
         */
        void navigateToNext(ArrayList<String> destinations);
    }
}
