/*
 * Fills PaymentErrorView's image, title, description and button fields from views found in source,
 * and on unbind nulls them so the binding no longer holds those views. unbind works only once.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentErrorView_ViewBinding implements Unbinder {
  private PaymentErrorView target;

  @UiThread
  public PaymentErrorView_ViewBinding(PaymentErrorView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type, and the
    // quoted field name goes into that error.
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.errorImage, "field 'errorImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat call trips the check above.
    this.target = null;

    target.errorImage = null;
    target.title = null;
    target.description = null;
    target.okBtn = null;
  }
}
