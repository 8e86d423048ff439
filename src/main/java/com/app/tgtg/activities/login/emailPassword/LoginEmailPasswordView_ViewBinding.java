/*
 * Connects LoginEmailPasswordView's package-private fields to the child views in its inflated
 * layout. The constructor looks up eight views by id and assigns them, which is why initViews must
 * bind before touching any field. unbind reverses this by nulling each field and the target
 * reference.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView_ViewBinding implements Unbinder {
  private LoginEmailPasswordView target;

  @UiThread
  public LoginEmailPasswordView_ViewBinding(LoginEmailPasswordView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEmailPasswordView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.tvHint = null;
  }
}
