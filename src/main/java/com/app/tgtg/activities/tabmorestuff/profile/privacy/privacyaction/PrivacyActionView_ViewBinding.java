/*
 * Assigns PrivacyActionView's back icon, title, cover image, description and two buttons from the
 * inflated layout by id, and clears them on unbind. Each lookup fails if the id is missing or the
 * view is not of the requested type. Each binding can be unbound once: its own reference is
 * cleared first, so a second call throws IllegalStateException.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PrivacyActionView_ViewBinding implements Unbinder {
  private PrivacyActionView view;

  @UiThread
  public PrivacyActionView_ViewBinding(PrivacyActionView view, View source) {
    this.view = view;
    // The expected widget types matter: the back icon and cover must be ImageViews and the two
    // actions must be Buttons.
    view.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    view.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    view.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActionView targetView = this.view;
    if (targetView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.view = null;
      targetView.ivBack = null;
      targetView.tvTitle = null;
      targetView.ivCover = null;
      targetView.tvDescription = null;
      targetView.btnOk = null;
      targetView.btnCancel = null;
    }
  }
}
