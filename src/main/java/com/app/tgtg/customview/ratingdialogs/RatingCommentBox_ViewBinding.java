/*
 * Wires RatingCommentBox's views for ButterKnife. The constructor finds etComment and btnSubmit in
 * the inflated view and routes submit taps to onSubmit. unbind reverses this, so the fragment
 * drops its view references when its view is destroyed.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RatingCommentBox_ViewBinding implements Unbinder {
  private RatingCommentBox target;

  private View viewSubmit;

  @UiThread
  public RatingCommentBox_ViewBinding(RatingCommentBox target, View source) {
    this.target = target;

    View view;
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    // The required lookup throws if the layout has no btnSubmit, so a layout change fails at bind
    // time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // posts one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingCommentBox target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etComment = null;
    target.btnSubmit = null;

    // The listener is removed so the button no longer calls back into the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
