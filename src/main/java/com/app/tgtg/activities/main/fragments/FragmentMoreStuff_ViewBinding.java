/*
 * Binds the More tab's views to the FragmentMoreStuff fields marked @BindView and clears them on
 * unbind. The constructor performs one required, typed lookup per field in the given source view,
 * and unbind() nulls the same fields once. Its field set must match the annotated fields in
 * FragmentMoreStuff.
 */
package com.app.tgtg.activities.main.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MenuItemView;

/**
 * The target reference is null once unbind() has run, which is how a repeated unbind is detected.
 */
public class FragmentMoreStuff_ViewBinding implements Unbinder {
  private FragmentMoreStuff target;

  /**
   * Every lookup is required, so if the inflated layout lacks any of these IDs, or has one with a
   * different type, binding fails before setupMenuItems can run.
   */
  @UiThread
  public FragmentMoreStuff_ViewBinding(FragmentMoreStuff target, View source) {
    this.target = target;

    target.miReceipts = Utils.findRequiredViewAsType(source, R.id.miReceipts, "field 'miReceipts'", MenuItemView.class);
    target.miProfile = Utils.findRequiredViewAsType(source, R.id.miProfile, "field 'miProfile'", MenuItemView.class);
    target.miPaymentMethods = Utils.findRequiredViewAsType(source, R.id.miPaymentMethods, "field 'miPaymentMethods'", MenuItemView.class);
    target.miBlog = Utils.findRequiredViewAsType(source, R.id.miBlog, "field 'miBlog'", MenuItemView.class);
    target.miSwitchMode = Utils.findRequiredViewAsType(source, R.id.miSwitchMode, "field 'miSwitchMode'", MenuItemView.class);
    // The field name and the resource ID differ here: the view with ID contactUs fills the
    // miContactUs field.
    target.miContactUs = Utils.findRequiredViewAsType(source, R.id.contactUs, "field 'miContactUs'", MenuItemView.class);
    target.svMenuItems = Utils.findRequiredViewAsType(source, R.id.svMenuItems, "field 'svMenuItems'", ScrollView.class);
    target.storeSignUp = Utils.findRequiredViewAsType(source, R.id.storeSignUp, "field 'storeSignUp'", LinearLayout.class);
    target.tvStoreSignUpButton = Utils.findRequiredViewAsType(source, R.id.tvStoreSignUpButton, "field 'tvStoreSignUpButton'", TextView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scrollContent, "field 'scrollContent'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because the target was already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMoreStuff target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any FragmentMoreStuff code that touches these views, such as a listener or
    // layout callback that is still pending, would find null fields.
    target.miReceipts = null;
    target.miProfile = null;
    target.miPaymentMethods = null;
    target.miBlog = null;
    target.miSwitchMode = null;
    target.miContactUs = null;
    target.svMenuItems = null;
    target.storeSignUp = null;
    target.tvStoreSignUpButton = null;
    target.scrollContent = null;
  }
}
