/*
 * Fills LoginFacebookView's widget fields by looking up each id in the inflated source view and
 * casting the result to the field's type, and clears them again on unbind. findRequiredViewAsType
 * throws when an id is missing or has another type, so the layout must contain all twelve ids. The
 * binding keeps its target until unbind, which can succeed only once.
 */
package com.app.tgtg.activities.login.facebook;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView_ViewBinding implements Unbinder {
  private LoginFacebookView target;

  @UiThread
  public LoginFacebookView_ViewBinding(LoginFacebookView target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.inputFields = Utils.findRequiredViewAsType(source, R.id.inputFields, "field 'inputFields'", RelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    target.btnRealFacebook = Utils.findRequiredViewAsType(source, R.id.btnRealFacebook, "field 'btnRealFacebook'", LoginButton.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.tvOr = Utils.findRequiredViewAsType(source, R.id.tvOr, "field 'tvOr'", TextView.class);
    target.createPassword = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'createPassword'", Button.class);
    target.llFacebook = Utils.findRequiredViewAsType(source, R.id.llFacebook, "field 'llFacebook'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local before nulling the field lets the widget fields still be
    // cleared below.
    LoginFacebookView target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the widget references; the view must not touch these fields after
    // unbind.
    target.logo = null;
    target.description = null;
    target.textField = null;
    target.inputFields = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.btnRealFacebook = null;
    target.btnFacebook = null;
    target.tvOr = null;
    target.createPassword = null;
    target.llFacebook = null;
  }
}
