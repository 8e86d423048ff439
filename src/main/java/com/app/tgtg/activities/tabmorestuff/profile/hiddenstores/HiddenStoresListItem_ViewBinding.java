/*
 * Binds the five views of one hidden-store row into HiddenStoresListItem's fields by resource id.
 * Each lookup throws if the id is missing or the view has another type, naming the field in the
 * message. unbind clears the fields again.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class HiddenStoresListItem_ViewBinding implements Unbinder {
  private HiddenStoresListItem target;

  @UiThread
  public HiddenStoresListItem_ViewBinding(HiddenStoresListItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field ivStoreLogo is bound from the id ivItemLogoImage, so the field name and the layout
    // id differ.
    target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogoImage, "field 'ivStoreLogo'", ImageView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.ivOpen, "field 'ivOpen'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenStoresListItem target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivStoreLogo = null;
    target.ivOpen = null;
    target.ivDelete = null;
    target.container = null;
  }
}
