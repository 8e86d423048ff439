/*
 * Declares the three roles of the Facebook login screen: a View that sets texts, shows toasts and
 * reports location permission, a Presenter that also receives Facebook and server login callbacks,
 * and a Navigator for the screens that can follow.
 */
package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;

public interface LoginFacebookContract {

    interface View extends BaseView<LoginFacebookContract.Presenter> {

        void setDescription(int resId);

        void setResetPwText(int resId);

        void setFacebookBtnText(int resId);

        void setOrText(int resId);

        void showToast(int resId);

        void showToast(String msg);

        boolean hasLocationPermission();
    }

    interface Presenter extends BasePresenter, FacebookLoginHelper.CompleteListener, UserService.LoginListener {

        void onFacebookButtonClicked();

        void onCreatePasswordClicked();
    }

    interface Navigator {

        void navigateToGps();

        void navigateToEmailPassword();

        void navigateToHome();
    }
}
