/*
 * Butter Knife binding that fills the banner's five view fields from the source view and sets them
 * to null on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class AlertBanner_ViewBinding implements Unbinder {
  private AlertBanner target;

  @UiThread
  public AlertBanner_ViewBinding(AlertBanner target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The message names the
    // field, so a layout mismatch fails at bind time rather than later.
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tvBannerTitle, "field 'tvBannerTitle'", TextView.class);
    target.tvBannerSubtext = Utils.findRequiredViewAsType(source, R.id.tvBannerSubtext, "field 'tvBannerSubtext'", TextView.class);
    target.ivBannerIcon = Utils.findRequiredViewAsType(source, R.id.ivBannerIcon, "field 'ivBannerIcon'", ImageView.class);
    target.ivBannerIcon2 = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo2, "field 'ivBannerIcon2'", ImageView.class);
    target.voucherTitle = Utils.findRequiredViewAsType(source, R.id.voucherTitle, "field 'voucherTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertBanner target = this.target;
    // This guards against a double unbind. Target is cleared on the next line, so a second call
    // finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the banner's references to its child views.
    target.tvBannerTitle = null;
    target.tvBannerSubtext = null;
    target.ivBannerIcon = null;
    target.ivBannerIcon2 = null;
    target.voucherTitle = null;
  }
}
