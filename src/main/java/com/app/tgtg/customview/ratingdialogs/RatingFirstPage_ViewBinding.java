/*
 * Binds RatingFirstPage's star bar, two images, prompt text and next button from its layout, and
 * routes button taps to goNextRating. unbind clears all five fields and the click listener, and a
 * second unbind throws. Every lookup is required, so a layout missing any of these ids fails as
 * soon as the page binds.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;

public class RatingFirstPage_ViewBinding implements Unbinder {
  private RatingFirstPage target;

  private View viewGoNext;

  @UiThread
  public RatingFirstPage_ViewBinding(RatingFirstPage target, View source) {
    this.target = target;

    View view;
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", SimpleRatingBar.class);
    target.imBackGround = Utils.findRequiredViewAsType(source, R.id.imBackGround, "field 'imBackGround'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // The button is kept as viewGoNext so that unbind can still detach its listener after the
    // target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'goNextRating'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    viewGoNext = view;
    // The debouncing listener drops taps that follow too closely, so a quick double tap posts the
    // page and submit events once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNextRating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFirstPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views after its own view is destroyed.
    target.ratingbar = null;
    target.imBackGround = null;
    target.imLogo = null;
    target.tvText = null;
    target.btnGoNext = null;

    viewGoNext.setOnClickListener(null);
    viewGoNext = null;
  }
}
