/*
 * Drives the Facebook login screen. start binds the screen texts, and the Facebook button marks
 * the signup data model as type 2. When the helper reports a completed login, the email, name and
 * access token are stored in the data model and UserService is asked to log in with this presenter
 * as listener. The login result leads to the GPS screen when location permission is missing, or
 * home when status is 3; errors are shown as toasts.
 */
package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.TimeUtil;

public class LoginFacebookPresenter implements LoginFacebookContract.Presenter {
    private LoginFacebookContract.View view;
    private DataModelSignup dataModel;
    private LoginFacebookContract.Navigator navigator;
    private UserService userService;

    public LoginFacebookPresenter(LoginFacebookContract.View view, DataModelSignup dataModel, LoginFacebookContract.Navigator navigator, UserService userService) {
        this.view = view;
        this.dataModel = dataModel;
        this.navigator = navigator;
        this.userService = userService;
    }

    public void bindTexts() {
        view.setDescription(R.string.login_facebook_description);
        view.setResetPwText(R.string.login_facebook_create_password);
        view.setFacebookBtnText(R.string.login_facebook_facebook_button);
        view.setOrText(R.string.login_facebook_or);
    }

    @Override
    public void onFacebookButtonClicked() {
        dataModel.setType(2);
    }

    @Override
    public void onCreatePasswordClicked() {
        // The reset request is stamped with the current UTC time, and navigation happens only when
        // the data model calls back.
        dataModel.resetPassword(TimeUtil.formatNowUtc(), (result) -> navigator.navigateToEmailPassword());
    }

    @Override
    public void start() {
        bindTexts();
    }

    @Override
    public void onLoginCompleted(String accessToken, String email, String name) {
        dataModel.setEmail(email);
        dataModel.setName(name);
        // All three fields must be set before loginByFacebook runs, because this presenter is passed
        // as its listener.
        dataModel.setAccessToken(accessToken);

        userService.loginByFacebook(this);
    }

    @Override
    public void onFacebookError() {
        view.showToast(R.string.generic_error_servers_are_busy);
    }

    @Override
    public void onLoginResult(int status) {
        // The permission check comes first, so a user without location permission goes to GPS
        // whatever the status; with permission, any status other than 3 stays on this screen.
        if (!view.hasLocationPermission()) {
            // navigate to gps if needed
            navigator.navigateToGps();
        } else {
            // else navigate back to home
            if (status == 3) {
                navigator.navigateToHome();
            }
        }
    }

    @Override
    public void onFacebookLoginCancelled() {

    }

    @Override
    public void onAccountNotFound() {

    }

    @Override
    public void onLoginError(String message) {
        view.showToast(message);
    }
}
