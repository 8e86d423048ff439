/*
 * Binds SuccessView's widget fields to the views found by id in its inflated layout, and clears
 * them again on unbind.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class SuccessView_ViewBinding implements Unbinder {
  private SuccessView target;

  @UiThread
  public SuccessView_ViewBinding(SuccessView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is missing or has the
    // wrong type, so the layout must contain all seven views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", LottieAnimationView.class);
    // The bottom description field maps to the tvSaveCardDescription id.
    target.tvBottomDescription = Utils.findRequiredViewAsType(source, R.id.tvSaveCardDescription, "field 'tvBottomDescription'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.sharingLayout = Utils.findRequiredViewAsType(source, R.id.sharingLayout, "field 'sharingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessView target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;
    target.animation = null;
    target.tvBottomDescription = null;
    target.btnNegative = null;
    target.sharingLayout = null;
  }
}
