/*
 * Connects the fields of RedeemReceiptView to the views with matching ids under source, and is
 * found by ButterKnife.bind in that view's constructor. Every field is required: a missing id or a
 * view of the wrong type fails in the constructor with a message naming the field. The logo and
 * restaurant name also get debounced click listeners that call goToBusiness, and their views are
 * kept so unbind can detach those listeners. unbind nulls every field and may be called only once.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RedeemReceiptView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RedeemReceiptView target;

  /**
   * Kept only so unbind can remove the click listener set on the logo.
   */
  private View imLogoView;

  /**
   * Kept only so unbind can remove the click listener set on the restaurant name.
   */
  private View restaurantNameView;

  @UiThread
  public RedeemReceiptView_ViewBinding(RedeemReceiptView target, View source) {
    this.target = target;

    // Holder for views that need both a field assignment and a click listener.
    View view;
    // Each lookup throws if the id is absent, using the quoted text to name the field in the
    // message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.btnRate, "field 'btnRate'", ImageButton.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.btnMap, "field 'btnMap'", ImageButton.class);
    // Looked up and cast in two steps because the untyped view is also needed for the listener;
    // the description names both the field and the method it triggers.
    view = Utils.findRequiredView(source, R.id.imLogo, "field 'imLogo' and method 'goToBusiness'");
    target.imLogo = Utils.castView(view, R.id.imLogo, "field 'imLogo'", ImageView.class);
    imLogoView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an accepted one, so a
    // double tap leads to goToBusiness once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBusiness();
      }
    });
    target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
    target.tvStockCount = Utils.findRequiredViewAsType(source, R.id.tvStockCount, "field 'tvStockCount'", TextView.class);
    target.tvWhereTitle = Utils.findRequiredViewAsType(source, R.id.tvWhereTitle, "field 'tvWhereTitle'", TextView.class);
    // Same pattern as the logo: tapping the restaurant name also calls goToBusiness.
    view = Utils.findRequiredView(source, R.id.tvRestaurantName, "field 'tvRestaurantName' and method 'goToBusiness'");
    target.tvRestaurantName = Utils.castView(view, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
    restaurantNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBusiness();
      }
    });
    target.tvRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.tvRestaurantAddress, "field 'tvRestaurantAddress'", TextView.class);
    target.tvWhenTitle = Utils.findRequiredViewAsType(source, R.id.tvWhenTitle, "field 'tvWhenTitle'", TextView.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'tvPickupTime'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tvPriceTitle, "field 'tvPriceTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvSliderText = Utils.findRequiredViewAsType(source, R.id.tvSliderText, "field 'tvSliderText'", TextView.class);
    target.skRedeem = Utils.findRequiredViewAsType(source, R.id.skRedeem, "field 'skRedeem'", SeekBar.class);
    target.rlSlide = Utils.findRequiredViewAsType(source, R.id.rlSlide, "field 'rlSlide'", RelativeLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.btnCancelPurchase = Utils.findRequiredViewAsType(source, R.id.btnCancelPurchase, "field 'btnCancelPurchase'", TextView.class);
    target.tvSliderCounter = Utils.findRequiredViewAsType(source, R.id.tvSliderCounter, "field 'tvSliderCounter'", TextView.class);
    target.tvThankYou = Utils.findRequiredViewAsType(source, R.id.tvThankYou, "field 'tvThankYou'", TextView.class);
    target.btnBuyAgain = Utils.findRequiredViewAsType(source, R.id.btnBuyAgain, "field 'btnBuyAgain'", Button.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.clBackground, "field 'clBackground'", ConstraintLayout.class);
    target.cvInfo = Utils.findRequiredViewAsType(source, R.id.cvInfo, "field 'cvInfo'", CardView.class);
    target.cvLogo = Utils.findRequiredViewAsType(source, R.id.cvLogo, "field 'cvLogo'", CardView.class);
    target.layoutReedeemReceiptView = Utils.findRequiredViewAsType(source, R.id.layoutReedeemReceiptView, "field 'layoutReedeemReceiptView'", CoordinatorLayout.class);
    target.btnSomethingWentWrong = Utils.findRequiredViewAsType(source, R.id.btnSomethingWentWrong, "field 'btnSomethingWentWrong'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemReceiptView target = this.target;
    // A second call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the bindings count as released from this point on.
    this.target = null;

    // Dropping every view reference lets the views be released while the RedeemReceiptView object
    // may live on; its methods that touch these fields must not run afterwards.
    target.tvToolbarTitle = null;
    target.ivToolbarBack = null;
    target.btnRate = null;
    target.btnMap = null;
    target.imLogo = null;
    target.tvStockText = null;
    target.tvStockCount = null;
    target.tvWhereTitle = null;
    target.tvRestaurantName = null;
    target.tvRestaurantAddress = null;
    target.tvWhenTitle = null;
    target.tvPickupTime = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvSliderText = null;
    target.skRedeem = null;
    target.rlSlide = null;
    target.tvOrderId = null;
    target.btnCancelPurchase = null;
    target.tvSliderCounter = null;
    target.tvThankYou = null;
    target.btnBuyAgain = null;
    target.clBackground = null;
    target.cvInfo = null;
    target.cvLogo = null;
    target.layoutReedeemReceiptView = null;
    target.btnSomethingWentWrong = null;

    // Listeners are detached too, since they hold target and would otherwise keep calling
    // goToBusiness on it.
    imLogoView.setOnClickListener(null);
    imLogoView = null;
    restaurantNameView.setOnClickListener(null);
    restaurantNameView = null;
  }
}
