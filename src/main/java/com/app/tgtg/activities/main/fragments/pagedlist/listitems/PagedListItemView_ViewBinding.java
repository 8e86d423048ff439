/*
 * Binds the thirteen view fields of PagedListItemView from its inflated row layout, and unbind
 * sets each of them back to null.
 */
package com.app.tgtg.activities.main.fragments.pagedlist.listitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PagedListItemView_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled; unbind nulls it to mark the binding cleared.
   */
  private PagedListItemView target;

  @UiThread
  public PagedListItemView_ViewBinding(PagedListItemView target, View source) {
    this.target = target;

    // Every lookup is required: a missing ID or a view of another type makes the constructor
    // throw, with the quoted field name in the message.
    target.ivStoreCoverImage = Utils.findRequiredViewAsType(source, R.id.ivStoreCoverImage, "field 'ivStoreCoverImage'", ImageView.class);
    // gradient is looked up as a LinearLayout, so the layout's view with that ID must be one.
    target.gradient = Utils.findRequiredViewAsType(source, R.id.gradient, "field 'gradient'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'ivStoreLogo'", ImageView.class);
    target.tvRestname = Utils.findRequiredViewAsType(source, R.id.tvRestname, "field 'tvRestname'", TextView.class);
    target.pickupIcon = Utils.findRequiredViewAsType(source, R.id.pickupIcon, "field 'pickupIcon'", ImageView.class);
    target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distanceIcon, "field 'distanceIcon'", ImageView.class);
    target.tvPickupTimes = Utils.findRequiredViewAsType(source, R.id.tvPickupTimes, "field 'tvPickupTimes'", TextView.class);
    target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagedListItemView target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is nulled on the first
    // call before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, PagedListItemView methods that touch these fields, such as setItem, throw
    // NullPointerException.
    target.ivStoreCoverImage = null;
    target.gradient = null;
    target.tvDistance = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.ivFavorite = null;
    target.ivStoreLogo = null;
    target.tvRestname = null;
    target.pickupIcon = null;
    target.distanceIcon = null;
    target.tvPickupTimes = null;
    target.tvStockText = null;
    target.tvNew = null;
  }
}
