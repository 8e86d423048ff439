/*
 * Defines the three roles of the password step: the view the presenter drives, navigation onward
 * to the terms screen, and the presenter that the view calls on input and after its entrance
 * animation.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public class SignupPasswordContract {
  interface View extends BaseView<Presenter> {
    /**
     * description is a string resource ID, and s fills its format placeholder.
     */
    void setDescriptionFormatted(int description, String s);

    void disableContinue();

    void showKeyboard();

    void setDescription(int descriptionLongName);

    void setHint(int hint);

    void showContent();

    void playLogoIntro();

    void setInputType(int flags);

    void setLogoProgressHalf();

    void playLogoOutro(Animator.AnimatorListener listener);

    void setError(int sign_up_password_error_less_than_4);

    void hideError();

    void enableContinue();
  }

  interface Navigation {
    void openTerms();
  }

  interface Presenter extends BasePresenter {
    void startInputAnimation();

    void submitPassword(String s);
  }
}
