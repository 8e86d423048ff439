/*
 * Drives the landing chooser. start shows both login buttons and restores their labels. Choosing
 * Facebook swaps the buttons for a progress view, and choosing email opens the email screen. When
 * Facebook completes, the token, email and name go into DataModelSignup and UserService logs in
 * with Facebook. A login result of 3 leads to the GPS or home screen, an unknown account leads to
 * terms, and errors or cancellation bring both buttons back.
 */
package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.services.user.UserService;

public class LandingChooserPresenter implements LandingChooserContract.Presenter {
    private LandingChooserContract.View view;
    private LandingChooserContract.Navigation navigation;
    private UserService userService;
    private DataModelSignup dataModel;

    public LandingChooserPresenter(LandingChooserContract.View view, UserService userService, LandingChooserContract.Navigation navigation, DataModelSignup dataModel) {
        this.view = view;
        this.navigation = navigation;
        this.userService = userService;
        this.dataModel = dataModel;
        // Tracked once per presenter, that is once for each onCreate of the activity.
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_LANDING_PRESENTED);
    }

    @Override
    public void onLoginCompleted(String accessToken, String email, String name) {
        //save token to data model, perform login
        dataModel.createEntryUser(2);
        dataModel.setEmail(email);
        dataModel.setName(name);
        dataModel.setAccessToken(accessToken);
        userService.loginByFacebook(this);
        view.hideProgress();
    }

    @Override
    public void onFacebookLoginCancelled() {
        view.hideProgress();
        view.showFacebookButton();
        view.showEmailButton();
    }

    public void resetButtons() {
        view.setEmailButtonText(R.string.landing_email_button);
        view.setFBButtonText(R.string.landing_facebook_button);
        view.showFacebookButton();
        view.showEmailButton();
    }

    @Override
    public void onAccountNotFound() {
        //open signup
        navigation.openTerms();
    }

    @Override
    public void onFacebookSelected() {
        view.hideFacebookButton();
        view.hideEmailButton();
        view.showFacebookProgress();
    }

    @Override
    public void onEmailSelected() {
        // Hiding the buttons after opening email is safe, because onResume calls start and shows
        // them again on return.
        navigation.openEmail();
        view.hideEmailButton();
        view.hideFacebookButton();
    }

    @Override
    public void start() {
        view.showLoginButtons();
        resetButtons();
    }

    @Override
    public void onFacebookError() {
        view.showFacebookButton();
        view.showEmailButton();
        view.hideProgress();
    }

    @Override
    public void onLoginResult(int result) {
        // Only result 3 acts; any other value leaves the buttons and progress unchanged. With
        // result 3 and no signup in progress, the GPS screen opens; with a signup in progress, the
        // home screen opens and the signup user is cleared.
        if (result == 3) {
            EventTrackingManager.getInstance().track(TrackingEvent.CORE_LOGGED_IN);
            if (!view.isSignupInProgress())
                navigation.openGps(); // open gps
            else {
                navigation.openHomeScreen();
                // The signup user is cleared only after navigation to the home screen has been
                // started.
                dataModel.clearUser();
            }
            view.hideProgress();
        }
    }

    @Override
    public void onLoginError(String msg) {
        view.showError(msg);
        view.showFacebookButton();
        view.showEmailButton();
        view.hideProgress();
    }
}
