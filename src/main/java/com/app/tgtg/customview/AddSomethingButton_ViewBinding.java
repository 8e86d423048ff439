/*
 * Butter Knife binding that finds the label TextView in the source view, assigns it to the
 * button's field and clears that field on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class AddSomethingButton_ViewBinding implements Unbinder {
  private AddSomethingButton target;

  @UiThread
  public AddSomethingButton_ViewBinding(AddSomethingButton target, View source) {
    this.target = target;

    target.tvAddSomethingLabel = Utils.findRequiredViewAsType(source, R.id.tvAddSomethingLabel, "field 'tvAddSomethingLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSomethingButton target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddSomethingLabel = null;
  }
}
