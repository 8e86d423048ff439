/*
 * Wires a checkout screen's widgets and two quantity buttons to a CheckoutView, and later undoes
 * that wiring. The constructor looks up each required child of source by resource ID, casts it to
 * the field's type and stores it on the target. The decrease and increase views also get click
 * listeners that call the target's decreaseQuantity and increaseQuantity. Those two views are kept
 * in fields so unbind can detach their listeners. unbind may run once after the constructor, and
 * afterwards every bound field on the target is null.
 */
package com.app.tgtg.activities.purchase.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TextSlider;

public class CheckoutView_ViewBinding implements Unbinder {
  /**
   * Holds the bound CheckoutView until unbind; null afterwards marks the binding as cleared.
   */
  private CheckoutView target;

  /**
   * Kept only so unbind can remove the decrease button's click listener.
   */
  private View viewDecreaseQuantity;

  private View viewIncreaseQuantity;

  @UiThread
  public CheckoutView_ViewBinding(final CheckoutView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is absent from source or the view isn't of the requested class,
    // and the string names the field in that error. Some IDs differ from the field names, e.g.
    // ivRestCoverImage comes from ivStoreCoverImage and tvCvr from tvCvrValue.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivRestCoverImage = Utils.findRequiredViewAsType(source, R.id.ivStoreCoverImage, "field 'ivRestCoverImage'", ImageView.class);
    target.ivRestImage = Utils.findRequiredViewAsType(source, R.id.ivStoreImage, "field 'ivRestImage'", ImageView.class);
    target.tvRestTitle = Utils.findRequiredViewAsType(source, R.id.tvRestTitle, "field 'tvRestTitle'", TextView.class);
    target.tvRestAddress = Utils.findRequiredViewAsType(source, R.id.tvRestAddress, "field 'tvRestAddress'", TextView.class);
    target.tvCvr = Utils.findRequiredViewAsType(source, R.id.tvCvrValue, "field 'tvCvr'", TextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tvSchedule, "field 'tvSchedule'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    // The view is fetched uncast first so the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ivDecreaseQuantity, "field 'ivDecreaseQuantity' and method 'decreaseQuantity'");
    target.ivDecreaseQuantity = Utils.castView(view, R.id.ivDecreaseQuantity, "field 'ivDecreaseQuantity'", ImageView.class);
    viewDecreaseQuantity = view;
    // The debouncing listener ignores taps that come too quickly after a previous one, so a fast
    // double tap does not change the quantity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseQuantity();
      }
    });
    target.tvSelectedQuantity = Utils.findRequiredViewAsType(source, R.id.tvSelectedQuantity, "field 'tvSelectedQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivIncreaseQuantity, "field 'ivIncreaseQuantity' and method 'increaseQuantity'");
    target.ivIncreaseQuantity = Utils.castView(view, R.id.ivIncreaseQuantity, "field 'ivIncreaseQuantity'", ImageView.class);
    viewIncreaseQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseQuantity();
      }
    });
    target.tvShowTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvShowTotalPrice, "field 'tvShowTotalPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.btnPlaceOrder = Utils.findRequiredViewAsType(source, R.id.btnPlaceOrder, "field 'btnPlaceOrder'", Button.class);
    target.btnPaymentOther = Utils.findRequiredViewAsType(source, R.id.btnPaymentOther, "field 'btnPaymentOther'", Button.class);
    target.llPaymentMethods = Utils.findRequiredViewAsType(source, R.id.llPaymentMethods, "field 'llPaymentMethods'", LinearLayout.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TextSlider.class);
    target.clCheckoutView = Utils.findRequiredViewAsType(source, R.id.clCheckoutView, "field 'clCheckoutView'", ConstraintLayout.class);
    target.tvFeeWarning = Utils.findRequiredViewAsType(source, R.id.tvFeeWarning, "field 'tvFeeWarning'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.tvMaxQuantity = Utils.findRequiredViewAsType(source, R.id.tvMaxQuantity, "field 'tvMaxQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutView target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivRestCoverImage = null;
    target.ivRestImage = null;
    target.tvRestTitle = null;
    target.tvRestAddress = null;
    target.tvCvr = null;
    target.tvSchedule = null;
    target.tvQuantity = null;
    target.ivDecreaseQuantity = null;
    target.tvSelectedQuantity = null;
    target.ivIncreaseQuantity = null;
    target.tvShowTotalPrice = null;
    target.tvOldPrice = null;
    target.btnPlaceOrder = null;
    target.btnPaymentOther = null;
    target.llPaymentMethods = null;
    target.loadingAnimation = null;
    target.clCheckoutView = null;
    target.tvFeeWarning = null;
    target.tvTerms = null;
    target.tvMaxQuantity = null;

    // The anonymous listeners capture target, so removing them drops the views' references to it.
    viewDecreaseQuantity.setOnClickListener(null);
    viewDecreaseQuantity = null;
    viewIncreaseQuantity.setOnClickListener(null);
    viewIncreaseQuantity = null;
  }
}
