/*
 * Binds the password view's widgets from the inflated template by resource ID and clears them on
 * unbind. The bound view is held in the field named view until unbind, which throws on a second
 * call and nulls every bound field.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class SignupPasswordView_ViewBinding implements Unbinder {
  private SignupPasswordView view;

  @UiThread
  public SignupPasswordView_ViewBinding(SignupPasswordView target, View source) {
    this.view = target;

    // Each lookup throws if the ID is missing or if the view has a different class.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // btnForgotPw is looked up under the ID createPassword.
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupPasswordView target = this.view;
    // After the first unbind the field is null, so a repeated call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.view = null;

    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.btnContinue = null;
    target.logo = null;
    target.info = null;
    target.btnForgotPw = null;
    target.tvHint = null;
  }
}
