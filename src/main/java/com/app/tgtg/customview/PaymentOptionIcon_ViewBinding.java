/*
 * Sets PaymentOptionIcon's icon field from the view with id icon in source and nulls it again on
 * unbind; the constructor does the binding, once per instance.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentOptionIcon_ViewBinding implements Unbinder {
  private PaymentOptionIcon target;

  @UiThread
  public PaymentOptionIcon_ViewBinding(PaymentOptionIcon target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field so that a repeated unbind fails at the check above.
    this.target = null;

    target.icon = null;
  }
}
