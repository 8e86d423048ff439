/*
 * Connects OptInView's bound fields to the views with matching ids inside a source view, and sets
 * them back to null on unbind.
 */
package com.app.tgtg.activities.optin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.tgtg.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OptInView_ViewBinding implements Unbinder {
  private OptInView target;

  @UiThread
  public OptInView_ViewBinding(OptInView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, so no field is left null.
    target.description = Utils.findRequiredViewAsType(source, com.app.tgtg.R.id.description, "field 'description'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, com.app.tgtg.R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, com.app.tgtg.R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.screenImage = Utils.findRequiredViewAsType(source, com.app.tgtg.R.id.screenImage, "field 'screenImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptInView target = this.target;
    // Unbinding works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so the binding keeps no reference to the view afterwards.
    this.target = null;

    target.description = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.title = null;
    target.screenImage = null;
  }
}
