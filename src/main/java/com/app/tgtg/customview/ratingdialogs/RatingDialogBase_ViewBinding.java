/*
 * Binds RatingDialogBase's close button and toolbar from its inflated content for ButterKnife.
 * unbind clears both fields and throws if called a second time. The dialog sets the click
 * listeners itself, so nothing here has to detach them.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RatingDialogBase_ViewBinding implements Unbinder {
  private RatingDialogBase target;

  @UiThread
  public RatingDialogBase_ViewBinding(RatingDialogBase target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    // The field toolbar2 is looked up under the id toolbar, so the layout's toolbar must carry
    // that id or binding throws.
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar2'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialogBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.toolbar2 = null;
  }
}
