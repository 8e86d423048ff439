/*
 * Declares the roles of the terms step. The view shows a country spinner, terms text with links,
 * the sign-up button state, messages and the logo animation. The presenter reacts to country
 * choice, the agree toggle, link taps and submit. Navigation opens web pages or the welcome
 * screen, and the presenter also serves as the user service's sign-up callback.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.Country;

import java.util.ArrayList;

public interface TermsContract {

    interface View extends BaseView<Presenter> {

        void setupSpinner(ArrayList<Country> countries);

        void showCountryDetails();

        void showTermsText(int resId, String termsUrl, String privacyUrl);

        void setSignUpBtnText(int resId);

        void showToast(int resId);

        void disableSignUp();

        /**
         * The presenter compares this value case-insensitively with each Country's iso to choose a
         * preselection.
         */
        String getCountry();

        void enableSignUp();

        void setHint(int resId);

        void setCountryText(String countryName);

        void setDescription(int resId);

        /**
         * One overload takes a display string, and the other takes a string resource id, which is
         * used when no country is selected.
         */
        void setCountryName(String displayName);

        void setCountryDrawable(int drawable);

        void showFormattedDescription(int resId, String countryName);

        void setCountryName(int resId);

        void showCountryError();

        void showMessage(int resId);

        void showSignUpProgress();

        void hideSignUpProgress();

        void animateEntrance();

        void playLogoAnimation(Animator.AnimatorListener listener);

        void openUrl(String url);

        void prepareForNavigation();
    }

    interface Presenter extends BasePresenter {

        void onCountrySelected(Country country);

        void showSelectedCountry();

        void onLinkClicked(String url);

        void onAgreeChanged(boolean state);

        void checkCountrySelected();

        void startDelayedAnimation();

        void submitSignUp();
    }

    interface Navigation {

        /**
         * The presenter passes "privacy" or "termsAndConditions" as pageKey, together with the
         * tapped URL and a title resource.
         */
        void openWebPage(String pageKey, String url, int screenTitleId);

        void goToWelcome();
    }
}
