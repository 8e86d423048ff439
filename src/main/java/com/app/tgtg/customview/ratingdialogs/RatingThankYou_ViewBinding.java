/*
 * Binds and releases RatingThankYou's six view fields for ButterKnife. The constructor looks up
 * each view in the inflated layout by id and expected type, and unbind nulls the fields when the
 * fragment's view is destroyed.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RatingThankYou_ViewBinding implements Unbinder {
  private RatingThankYou target;

  @UiThread
  public RatingThankYou_ViewBinding(RatingThankYou target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type, so rating_thank_you must
    // contain all six views.
    target.imCoverImage = Utils.findRequiredViewAsType(source, R.id.imCoverImage, "field 'imCoverImage'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvRatingTitle = Utils.findRequiredViewAsType(source, R.id.tvRatingTitle, "field 'tvRatingTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingThankYou target = this.target;
    // Clearing target marks the binding as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCoverImage = null;
    target.imLogo = null;
    target.tvRatingTitle = null;
    target.tvDescription = null;
    target.etComment = null;
    target.btnNext = null;
  }
}
