package com.app.tgtg.activities.landing.email;

import android.animation.Animator;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

/**
 * Contract between the landing email screen's view, presenter and navigator.
 */
public interface LandingEmailContract {


    interface View extends BaseView<Presenter> {

        void hideError();

        void showIdleLogo();

        void showToast(int messageId);

        void showKeyboard();

        /**
         * Callers rely on the listener's end action to continue once the logo has played.
         */
        void playLogoWithListener(Animator.AnimatorListener listener);

        /**
         * message is a string resource id.
         */
        void showError(int message);

        void setContinueEnabled(boolean enabled);

        void showDescriptionAndField();

        void showLogoHalf();

        void setDescription(int descriptionId);

        void setHint(int hintId);

        void setInputType(int inputType);

        void startLoading();

    }


    interface Presenter extends BasePresenter {

        /**
         * Receives the field text after the view has trimmed it.
         */
        void submitEmail(String email);


        void animateIntro();

    }


    interface Navigator {
        /**
         * When the user wants to do create a new account this navigator method will redirect
         * the user to next stage of the signup (eg. NameScreen)
         */
        void navigateToSignup();

        void navigateToLogin();

        void navigateToFacebookLogin();
    }

}
