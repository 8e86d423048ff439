/*
 * Connects ChangePasswordView's widget fields to views found by id inside source, and clears them
 * again on unbind. Each lookup requires the view to exist with the given type; otherwise it fails
 * with an error naming the field from the description string. The constructor assigns all eight
 * fields and unbind sets the same eight to null.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class ChangePasswordView_ViewBinding implements Unbinder {
  private ChangePasswordView target;

  @UiThread
  public ChangePasswordView_ViewBinding(ChangePasswordView target, View source) {
    this.target = target;

    // All lookups happen here on the UI thread, so a missing id fails construction before the view
    // is used.
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.etCurrentPassword, "field 'etCurrentPassword'", EditText.class);
    target.tvCurrentPasswordError = Utils.findRequiredViewAsType(source, R.id.tvCurrentPasswordError, "field 'tvCurrentPasswordError'", TextView.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etNewPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.etNewPasswordRepeat, "field 'etNewPasswordRepeat'", EditText.class);
    target.tvNewPasswordError = Utils.findRequiredViewAsType(source, R.id.tvNewPasswordError, "field 'tvNewPasswordError'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    // The save field is bound to the layout id ibAction, not to an id matching its name.
    target.ibSave = Utils.findRequiredViewAsType(source, R.id.ibAction, "field 'ibSave'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordView target = this.target;
    // unbind works only once: target is cleared first, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentPassword = null;
    target.tvCurrentPasswordError = null;
    target.etNewPassword = null;
    target.etNewPasswordRepeat = null;
    target.tvNewPasswordError = null;
    target.tvTitle = null;
    target.ivToolbarBack = null;
    target.ibSave = null;
  }
}
