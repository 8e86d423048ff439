/*
 * Declares the screen's three roles: the View, which the presenter drives with resource ids, the
 * Presenter, which the view calls on user actions, and the Navigator with the three destinations
 * reached after login.
 */
package com.app.tgtg.activities.login.emailPassword;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface LoginEmailPasswordContract
{
    interface View extends BaseView<LoginEmailPasswordContract.Presenter>
    {
        /**
         * msg_id is a format string into which the email is substituted.
         */
        void setDescription(int msg_id, String email);

        void setInputType(int inputType);

        void showKeyboard();

        void setBtnResetPwText(int textId);

        void showInfo(int textId);

        void clearInput();

        void setError(int messageId);

        void hideError();

        void disableContinue();

        void enableContinue();

        /**
         * Lets the presenter choose between the GPS opt-in and discover destinations without
         * touching Android APIs.
         */
        boolean hasLocationPermission();

        void setHint(int textId);

        void playLogoAnimation();
    }

    interface Presenter extends BasePresenter
    {
        void submitPassword(String password);

        void requestPasswordReset();

        void showResetSuccess(boolean showEmailIsSent);

        void showHintWithDelay();
    }

    interface Navigator
    {
        void navigateToDiscover();

        void navigateToGps();

        void navigateToMyStore();
    }
}
