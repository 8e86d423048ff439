/*
 * Declares the three roles of the name step. The view shows the description, input, errors and
 * logo animation; the presenter validates and submits the name; and navigation moves on to the
 * password step. The activity creates one of each, and the view calls back into the presenter.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface SignupNameContract {
    interface View extends BaseView<Presenter> {

        void setFormattedDescription(int resId, String content);

        void setInputType(int inputType);

        void setHint(int resId);

        void enableContinue();

        void disableContinue();

        void focusTextField();

        void showContent();

        void showError(int errorMessage);

        void playLogoIntro();

        void setLogoProgress();

        /**
         * The listener is told when the logo finishes, and the presenter uses that moment to
         * navigate.
         */
        void playLogoAnimation(Animator.AnimatorListener listener);

        void hideError();
    }

    interface Presenter extends BasePresenter {

        void startEntranceAnimation();

        void submitName(String userName);
    }

    interface Navigation {
        void goToPassword();
    }
}
