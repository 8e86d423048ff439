/*
 * Presenter for the email entry screen. start shows the field, and submitEmail validates the
 * address, stores it in the signup model and asks the model whether an account exists, then routes
 * the user to signup, password login or Facebook login. While the check runs the view's logo
 * loops; on every outcome the loop is ended through playLogoWithListener, and routing or error
 * handling runs in that listener's end action. animateIntro, which the view calls after its entry
 * animation, brings in the idle logo, the hint and the keyboard.
 */
package com.app.tgtg.activities.landing.email;

import android.os.Handler;
import android.text.InputType;

import androidx.annotation.StringRes;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.model.remote.EmailCheckResult;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;

public class LandingEmailPresenter implements LandingEmailContract.Presenter {
    private LandingEmailContract.View view;
    private LandingEmailContract.Navigator navigator;
    private DataModelSignup signupModel;


    public LandingEmailPresenter(LandingEmailContract.View view, LandingEmailContract.Navigator navigator, DataModelSignup signupModel) {
        this.view = view;
        this.navigator = navigator;
        this.signupModel = signupModel;
    }

    /**
     * Validate the user input. Show an error if the input is not valid
     *
     * @return true if the email is valid
     */
    public boolean validateEmail(String email) {

        // Empty input and anything Util.isInvalidEmail rejects both show the same error; valid
        // input clears any error shown.
        if (email.isEmpty() || Util.isInvalidEmail(email)) {
            view.showError(R.string.landing_email_error_valid_email);
            return false;
        } else {
            view.hideError();
            return true;
        }
    }

    /**
     * Show the initial state when this activity is started.
     */
    public void showInitialState() {

        view.showDescriptionAndField();
        view.setDescription(R.string.landing_email_description);
        // Email-address text input, so the keyboard offers its email layout.
        view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }


    @Override
    public void submitEmail(String email) {


        if (!validateEmail(email)) {
            return;
        }

        // Continue stays disabled during the check. Only the error paths turn it back on.
        view.setContinueEnabled(false);
        view.startLoading();

        // Here we hand over all information to our signupModel object.
        signupModel.createEntryUser(1);
        signupModel.setEmail(email);
        // The first callback gets the response, and a null or unsuccessful one counts as a busy
        // server. A thrown error goes to the second callback with the connection message.
        signupModel.checkEmail(response -> {

            if (response == null || !response.isSuccessful()) {
                showErrorMessage(R.string.generic_error_servers_are_busy);
            } else {

                EmailCheckResult result = response.body();

                view.playLogoWithListener(new AnimatorListenerBuilder()
                        .setEndAction(animator -> {

                            // A null body is handled like an unknown address and leads to signup.
                            if (result == null || !result.exists) {
                                navigator.navigateToSignup();
                            } else {
                                // An existing user with neither a password nor the Facebook flag
                                // gets no navigation, a message and Continue enabled again.
                                if (result.hasPassword) {
                                    navigator.navigateToLogin();

                                } else if (result.isFacebookUser) {
                                    navigator.navigateToFacebookLogin();
                                } else {
                                    view.showToast(R.string.generic_error_servers_are_busy);
                                    view.setContinueEnabled(true);
                                }
                                // Only the existing-user branch parks the logo at half after 300
                                // ms; the signup branch leaves it where the loop ended.
                                new Handler().postDelayed(() -> {
                                    view.showLogoHalf();
                                }, 300);

                            }
                        }));
            }
        }, throwable -> showErrorMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later));
    }


    @Override
    public void start() {
        showInitialState();
    }

    /**
     * Shared error path: show the message, re-enable Continue, end the loading loop and then park
     * the logo at half.
     */
    private void showErrorMessage(@StringRes int errorMessageId) {
        view.showToast(errorMessageId);
        view.setContinueEnabled(true);
        view.playLogoWithListener(new AnimatorListenerBuilder()
                .setEndAction(animator -> view.showLogoHalf()));
    }

    @Override
    public void animateIntro() {
        Handler handler = new Handler();

        // Both delays count from the same moment, so the idle logo starts at 200 ms and the hint
        // and keyboard follow at 500 ms.
        handler.postDelayed(() -> {
            view.setHint(R.string.landing_email_hint);
            view.showKeyboard();
        }, 500);
        handler.postDelayed(() -> {
            view.showIdleLogo();
        }, 200);


    }

}
