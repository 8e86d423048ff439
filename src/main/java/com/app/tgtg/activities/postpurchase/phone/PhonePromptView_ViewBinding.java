/*
 * Binds PhonePromptView's child fields to views in the inflated layout by id, and clears them
 * again on unbind. ButterKnife.bind in the view finds this class by the target's class name and
 * runs its constructor.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class PhonePromptView_ViewBinding implements Unbinder {
  private PhonePromptView target;

  @UiThread
  public PhonePromptView_ViewBinding(PhonePromptView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so layout and field types must stay in step.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatImageButton.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PhonePromptView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view references, so any later use of them in PhonePromptView
    // would fail.
    target.logo = null;
    target.tvHint = null;
    target.llInput = null;
    target.title = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.tvError = null;
    target.etPhonePrefix = null;
    target.etPhoneNumber = null;
  }
}
