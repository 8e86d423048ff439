/*
 * Drives the password step. start shows the content and a name-based description; submitPassword
 * validates and stores the password, then plays the logo outro and opens the terms;
 * startInputAnimation times the hint, keyboard and logo intro after the view's entrance.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupPasswordPresenter implements SignupPasswordContract.Presenter {

  private SignupPasswordContract.View view;
  private SignupPasswordContract.Navigation navigation;
  private DataModelSignup signupModel;

  public SignupPasswordPresenter(
          SignupPasswordContract.View view,
          SignupPasswordContract.Navigation navigation,
          DataModelSignup signupModel) {
    this.view = view;
    this.navigation = navigation;
    this.signupModel = signupModel;
  }

  public String extractFirstName(String name) {
    // A limit of 2 splits only at the first space: "Anna Maria Lee" gives "Anna".
    String[] parts = name.split(" ", 2);
    return parts[0];
  }

  public void showInitialState() {
    view.showContent();

    String firstName = extractFirstName(signupModel.getName());

    // An 11-letter first name such as "Christopher" gets the generic long-name text instead of
    // being formatted in.
    if (firstName.length() > 10) {
      view.setDescription(R.string.sign_up_password_description_long_name);
    } else {
      view.setDescriptionFormatted(R.string.sign_up_password_description, firstName);
    }

    view.setHint(R.string.sign_up_password_hint);
    view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

    view.enableContinue();
  }

  public boolean validatePassword(String password) {
    boolean isValid = false;
    // "" shows the empty error, "abc" the too-short error, and "abcd" passes and clears any error.
    if (password.isEmpty()) {
      view.setError(R.string.sign_up_password_error_empty_state);
    } else if (password.length() < 4) {
      view.setError(R.string.sign_up_password_error_less_than_4);
    } else {
      view.hideError();
      isValid = true;
    }

    return isValid;
  }

  @Override
  public void submitPassword(String password) {

    if (!validatePassword(password)) {
      return;
    }

    // Continue stays unclickable while the outro runs, so Enter or a second tap cannot submit
    // again.
    view.disableContinue();
    signupModel.setPassword(password);

    view.playLogoOutro(new AnimatorListenerBuilder()
                               .setEndAction(animator -> {
                                 navigation.openTerms();
                                 // Reset the logo to half progress.
                                 new Handler().postDelayed(() -> view.setLogoProgressHalf(), 300);
                               })
    );
  }

  @Override
  public void start() {
    showInitialState();
  }

  @Override
  public void startInputAnimation() {
    Handler handler = new Handler();

    // The hint and keyboard come at 500 ms, after the logo intro has started at 200 ms.
    handler.postDelayed(() -> {
      view.setHint(R.string.sign_up_password_hint);
      view.showKeyboard();
    }, 500);

    handler.postDelayed(() -> view.playLogoIntro(), 200);
  }
}
