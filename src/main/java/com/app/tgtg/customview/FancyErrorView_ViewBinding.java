/*
 * Butter Knife binding for the error panel. It finds the container, image and message views by id
 * in the source view, assigns them to the target's fields and sets them to null on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class FancyErrorView_ViewBinding implements Unbinder {
  private FancyErrorView target;

  @UiThread
  public FancyErrorView_ViewBinding(FancyErrorView target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the field name in the message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.location_error_view, "field 'layout'", ConstraintLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fancy_error_view_image, "field 'imageView'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.fancy_error_view_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FancyErrorView target = this.target;
    // A second unbind throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.imageView = null;
    target.errorMessage = null;
  }
}
