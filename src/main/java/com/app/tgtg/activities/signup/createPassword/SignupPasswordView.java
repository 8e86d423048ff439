/*
 * Presents the password step inside a coordinator layout and forwards input to the presenter. Once
 * attached to a window it plays a staged entrance, and the end of that entrance calls the
 * presenter's startInputAnimation. submitPassword runs from the continue button or the keyboard's
 * Enter or Done action, gated by the clickable flag that the presenter toggles. The Lottie logo is
 * split in two halves: playLogoIntro runs it to 0.5, and playLogoOutro runs it to 1.0 with a
 * listener for the end. The logo's top margin follows the margins emitted by the hosting
 * BaseActivity.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.functions.Consumer;

public class SignupPasswordView extends androidx.coordinatorlayout.widget.CoordinatorLayout implements SignupPasswordContract.View {

  private SignupPasswordContract.Presenter presenter;
  /**
   * Guards against adding a second text watcher if initViews runs again.
   */
  private boolean textWatcherAttached = false;

  TextView description;
  TextInputEditText textField;
  TextView tvError;
  ImageButton btnContinue;
  LottieAnimationView logo;
  TextView info;
  Button btnForgotPw;
  TextView tvHint;

  private Context context;

  public SignupPasswordView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  /**
   * Fades the description in over 1000 ms, and only then do the other views follow: the button
   * over 800 ms after an 800 ms delay, the hint over 500 ms after 800 ms, and the field fading
   * over 200 ms after 200 ms while widening from 0.2 to full width over 400 ms. The end of the
   * widening hands control to the presenter.
   */
  public void animateEntrance() {
    description.setAlpha(0);
    textField.setScaleX(0.2f);
    btnContinue.setAlpha(0);
    textField.setAlpha(0);
    tvHint.setAlpha(0);

    description.animate()
            .alpha(1)
            .setDuration(1000)
            .setListener(new AnimatorListenerBuilder()
                                 .setEndAction(animator -> {
                                   btnContinue
                                           .animate()
                                           .alpha(1)
                                           .setDuration(800)
                                           .setStartDelay(800)
                                           .start();
                                   tvHint
                                           .animate()
                                           .alpha(1)
                                           .setDuration(500)
                                           .setStartDelay(800)
                                           .start();
                                   textField
                                           .animate()
                                           .alpha(1)
                                           .setDuration(200)
                                           .setStartDelay(200)
                                           .start();
                                   textField
                                           .animate()
                                           .scaleX(1)
                                           .setDuration(400)
                                           .setListener(new AnimatorListenerBuilder()
                                                                .setEndAction(animator1 -> presenter.startInputAnimation()))
                                           .start();
                                 }))
            .start();
  }

  public void initViews() {
    ViewGroup.inflate(context, R.layout.generic_input_template, this);
    ButterKnife.bind(this);

    // presenter must be set before the first tap, because the listener calls it directly.
    btnContinue.setOnClickListener(view -> presenter.submitPassword(textField.getText().toString()));

    textField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (
              (keyEvent != null &&
                       (keyEvent.getAction() == KeyEvent.ACTION_UP
                                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                      || (actionId == EditorInfo.IME_ACTION_DONE)) {

        // Checking clickability keeps Enter from submitting while continue is disabled during the
        // outro. Returning true consumes every editor action, including ones that matched neither
        // case.
        if (btnContinue.isClickable()) {
          btnContinue.performClick();
        }
      }
      return true;
    });

    if (!textWatcherAttached) {
      textWatcherAttached = true;
      // Any edit hides the error shown by the last failed validation.
      textField.addTextChangedListener(new TextChangedWatcher((s) -> hideError()));
    }

    ((BaseActivity) context).addDisposable(((BaseActivity) context).getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
      // context must be a BaseActivity for the casts above. The subscription is handed to its
      // addDisposable, and each emission moves the logo's top margin.
      Util.setTopMargin(logo, margins.getTop());
    }));
  }

  @Override
  public void showContent() {
    // Jumps straight to the entrance animation's end values for the description, field and button;
    // the hint's alpha is left as it is.
    description.setAlpha(1);
    textField.setScaleX(1);
    btnContinue.setAlpha(1);
    textField.setAlpha(1);

    enableContinue();
  }

  @Override
  public void disableContinue() {
    btnContinue.setClickable(false);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    animateEntrance();
  }

  @Override
  public void setLogoProgressHalf() {
    logo.setProgress(0.5f);
  }

  @Override
  public void setDescription(int message) {
    description.setText(context.getString(message));
  }

  @Override
  public void setError(int error) {
    tvError.setText(context.getString(error));
    tvError.setVisibility(VISIBLE);
  }

  @Override
  public void setHint(int hint) {
    tvHint.setText(context.getString(hint));
  }

  @Override
  public void setInputType(int type) {
    // The password variation hides the typed characters, and on API 26 and later the field is also
    // excluded from autofill.
    textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      textField.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
    }
  }

  @Override
  public void hideError() {
    tvError.setVisibility(GONE);
  }

  @Override
  public void enableContinue() {
    btnContinue.setClickable(true);
  }

  @Override
  public void showKeyboard() {
    textField.requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT asks for the keyboard without forcing it, and focus is requested first so that
    // the keyboard targets this field.
    imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
  }

  @Override
  public void setPresenter(SignupPasswordContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setDescriptionFormatted(int description, String s) {
    // The string resource is used as a format pattern, with s as its argument.
    this.description.setText(String.format(context.getString(description), s));
  }

  @Override
  public void playLogoOutro(Animator.AnimatorListener animatorListener) {
    // Old listeners are removed so that only this call's end action fires, once per submit.
    logo.removeAllAnimatorListeners();
    logo.addAnimatorListener(animatorListener);
    // Raising the limit to 1 lets playback continue from the halfway point where the intro stopped
    // through to the end.
    logo.setMaxProgress(1f);
    logo.resumeAnimation();
  }

  @Override
  public void playLogoIntro() {
    // Capping at 0.5 stops the intro halfway and leaves the second half for the outro.
    logo.setMaxProgress(0.5f);
    logo.resumeAnimation();
  }
}
