/*
 * Looks up the payment detail screen's views by resource id inside a root view and stores them in
 * the fields of a PaymentDetailView, then releases them again on unbind. The constructor can only
 * succeed after the layout holding all thirteen ids has been inflated into source. unbind drops
 * every view reference and may run once per binding, because the target it checks is set to null
 * on the first call.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class PaymentDetailView_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled. It is set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private PaymentDetailView target;

  @UiThread
  public PaymentDetailView_ViewBinding(PaymentDetailView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the found view has
    // a different class. A layout change that drops or retypes one of these views therefore fails
    // here, not later as a null or mistyped field.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
    target.clAddCard = Utils.findRequiredViewAsType(source, R.id.clAddCard, "field 'clAddCard'", ConstraintLayout.class);
    target.tvAddCardLabel = Utils.findRequiredViewAsType(source, R.id.tvAddCardLabel, "field 'tvAddCardLabel'", TextView.class);
    target.tvAddVoucherLabel = Utils.findRequiredViewAsType(source, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
    target.tvVouchers = Utils.findRequiredViewAsType(source, R.id.tvVouchers, "field 'tvVouchers'", TextView.class);
    target.cvGoToVoucherListButton = Utils.findRequiredViewAsType(source, R.id.cvGoToVoucherListButton, "field 'cvGoToVoucherListButton'", CardView.class);
    target.clAddVoucher = Utils.findRequiredViewAsType(source, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
    target.clOtherMethods = Utils.findRequiredViewAsType(source, R.id.clOtherMethods, "field 'clOtherMethods'", ConstraintLayout.class);
    // The resource id is spelled llacceptedPaymentTypes while the field is llAcceptedPaymentTypes,
    // so renaming either one must keep the id matching the layout.
    target.llAcceptedPaymentTypes = Utils.findRequiredViewAsType(source, R.id.llacceptedPaymentTypes, "field 'llAcceptedPaymentTypes'", LinearLayout.class);
    target.rvPaymentMethods = Utils.findRequiredViewAsType(source, R.id.rvPaymentMethods, "field 'rvPaymentMethods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so it stops holding the view even though the
    // field clearing below follows.
    this.target = null;

    target.ivToolbarBack = null;
    target.tvTitle = null;
    target.scrollView = null;
    target.loadingAnimation = null;
    target.clAddCard = null;
    target.tvAddCardLabel = null;
    target.tvAddVoucherLabel = null;
    target.tvVouchers = null;
    target.cvGoToVoucherListButton = null;
    target.clAddVoucher = null;
    target.clOtherMethods = null;
    target.llAcceptedPaymentTypes = null;
    target.rvPaymentMethods = null;
  }
}
