/*
 * Drives the password step of login. start fills the view, and submitPassword rejects empty input.
 * Otherwise it stores the password in the signup model, disables continue and calls
 * UserService.loginByEmail with this presenter as listener. Results come back through
 * onLoginResult, which tracks the login and routes the user, or through onLoginError, which shows
 * an error and re-enables continue. signupModel is nulled only after the discover route, and every
 * method that checks it returns early from then on.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Handler;
import android.text.InputType;

import androidx.annotation.NonNull;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.TimeUtil;

public class LoginEmailPasswordPresenter implements LoginEmailPasswordContract.Presenter, UserService.LoginListener
{

    private LoginEmailPasswordContract.View view;
    private DataModelSignup signupModel;
    private LoginEmailPasswordContract.Navigator navigator;
    private UserService userService;

    public LoginEmailPasswordPresenter(LoginEmailPasswordContract.View view, @NonNull DataModelSignup dataModelSignup, LoginEmailPasswordContract.Navigator navigator, UserService userService)
    {
        this.view = view;
        this.userService = userService;
        this.signupModel = dataModelSignup;
        this.navigator = navigator;
    }

    public void registerLoginListener()
    {
        // Passes this presenter as the LoginListener, so the outcome arrives in onLoginResult,
        // onLoginError or onAccountNotFound.
        userService.loginByEmail(this);
    }

    public void showInitialState()
    {
        // Masked text without suggestions; the view also turns autofill off for the field on
        // Android O and later.
        view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        view.setBtnResetPwText(R.string.login_password_forgot_password);
        view.setDescription(R.string.login_password_title, signupModel.getEmail());
    }

    @Override
    public void submitPassword(String text)
    {
        if(signupModel == null)
        {
            return;
        }

        // The view trims before calling, so input of only spaces arrives as "" and is rejected
        // with the error text.
        if(!isValidPassword(text))
        {
            view.setError(R.string.login_password_error);
            return;
        }

        view.hideError();
        signupModel.setPassword(text);

        // Disabled before the login call so Enter or Done cannot resubmit while the request is
        // pending; onLoginError is the path here that re-enables it.
        view.disableContinue();
        registerLoginListener();
    }

    @Override
    public void start()
    {
        showInitialState();
    }

    @Override
    public void requestPasswordReset()
    {
        if(signupModel == null)
        {
            return;
        }
        // The callback ignores passwordResetResult and always shows the success text and clears
        // the field.
        signupModel.resetPassword(TimeUtil.formatNowUtc(), passwordResetResult -> {
            view.showInfo(R.string.login_password_reset_password_success);
            view.clearInput();
        });
    }

    public boolean isValidPassword(String text)
    {
        // Only null and empty are rejected; length and content are not checked.
        return text != null && !text.isEmpty();
    }

    @Override
    public void onLoginResult(int statusCode)
    {
        if(signupModel == null)
        {
            return;
        }

        EventTrackingManager.getInstance().track(TrackingEvent.CORE_LOGGED_IN);
        // Business accounts go to My Store before the location permission is checked.
        if(UserDataManager.getInstance().getUserData().isBusiness())
        {
            navigator.navigateToMyStore();
        }
        else if(!view.hasLocationPermission())
        {
            navigator.navigateToGps();
        }
        else
        {
            // Only this branch clears the signup user and nulls the model; the My Store and GPS
            // branches keep it.
            navigator.navigateToDiscover();
            signupModel.clearUser();
            signupModel = null;
        }
    }

    @Override
    public void onAccountNotFound()
    {
    }

    @Override
    public void showResetSuccess(boolean showEmailIsSent)
    {
        // showEmailIsSent is not used; the same success text shows either way.
        view.showInfo(R.string.login_password_reset_password_success);
    }

    @Override
    public void onLoginError(String error)
    {
        view.setError(R.string.login_password_error);
        view.enableContinue();
    }

    @Override
    public void showHintWithDelay()
    {
        // The Handler posts to the calling thread's looper. The logo animation runs at 200 ms, and
        // the hint with keyboard follows at 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            view.setHint(R.string.login_password_hint);
            view.showKeyboard();
        }, 500);
        handler.postDelayed(() -> {
            view.playLogoAnimation();
        }, 200);
    }
}
