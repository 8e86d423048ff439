/*
 * Binds the dialog's optionList from the view tree by ID and clears it again on unbind, which
 * throws if called twice.
 */
package com.app.tgtg.activities.purchase.payment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentOptionDialog_ViewBinding implements Unbinder {
  private PaymentOptionDialog target;

  @UiThread
  public PaymentOptionDialog_ViewBinding(PaymentOptionDialog target, View source) {
    this.target = target;

    // Throws if optionList is missing or is not a ListView.
    target.optionList = Utils.findRequiredViewAsType(source, R.id.optionList, "field 'optionList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionList = null;
  }
}
