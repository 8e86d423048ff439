/*
 * MVP contract for the landing chooser. Presenter also extends the Facebook completion and login
 * listener interfaces, so it can be handed straight to FacebookLoginHelper and UserService. View
 * exposes button visibility, labels and progress, and Navigation names the four screens this one
 * can lead to.
 */
package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;

public interface LandingChooserContract {
    interface Presenter extends BasePresenter, FacebookLoginHelper.CompleteListener, UserService.LoginListener {
        void onFacebookSelected();

        void onEmailSelected();
    }

    interface View extends BaseView<Presenter> {
        void showLoginButtons();

        void showError(String message);

        void showFacebookButton();

        void hideProgress();

        boolean isSignupInProgress();

        void hideFacebookButton();

        /**
         * res is a string resource id; the presenter passes R.string values.
         */
        void setEmailButtonText(int res);

        void setFBButtonText(int res);

        void showEmailButton();

        void hideEmailButton();

        void showFacebookProgress();
    }

    interface Navigation {
        void openHomeScreen();

        void openGps();

        void openTerms();

        void openEmail();
    }
}
