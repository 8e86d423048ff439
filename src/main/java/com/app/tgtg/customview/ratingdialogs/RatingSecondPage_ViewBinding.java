/*
 * Connects RatingSecondPage's view fields to the views in its inflated layout and disconnects them
 * again. ButterKnife.bind(this, root) creates it and returns it as the fragment's Unbinder. The
 * constructor looks up each view by id and type, and unbind nulls the same fields.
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
import com.app.tgtg.customview.SimpleRatingBar;

public class RatingSecondPage_ViewBinding implements Unbinder {
  private RatingSecondPage target;

  @UiThread
  public RatingSecondPage_ViewBinding(RatingSecondPage target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must hold all seven ids with these types.
    target.imCoverImage = Utils.findRequiredViewAsType(source, R.id.imCoverImage, "field 'imCoverImage'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvRatingTitle = Utils.findRequiredViewAsType(source, R.id.tvRatingTitle, "field 'tvRatingTitle'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", SimpleRatingBar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingSecondPage target = this.target;
    // target doubles as the bound flag; clearing it first makes a repeated unbind throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCoverImage = null;
    target.imLogo = null;
    target.tvRatingTitle = null;
    target.ratingbar = null;
    target.tvDescription = null;
    target.btnNext = null;
    target.etComment = null;
  }
}
