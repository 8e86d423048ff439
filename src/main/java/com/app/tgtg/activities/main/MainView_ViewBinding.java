/*
 * Binds the main screen's views to fields of a MainView and clears them again. The constructor
 * looks up each view by resource ID inside the given source view and stores it in the matching
 * MainView field. unbind() reverses this by nulling those same fields and dropping the reference
 * to the target. The target's fields stay unset until the constructor runs, and unbind() can run
 * only once per binding. Both methods are marked for the UI thread or call-super use, as
 * ButterKnife bindings are.
 */
package com.app.tgtg.activities.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.app.tgtg.customview.MorphImageButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds the MainView between binding and unbinding; a null target marks the binding as already
 * released.
 */
public class MainView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), so a second unbind() call can detect that the
   * fields were already released.
   */
  private MainView target;

  /**
   * Every lookup is a required one: if an ID is missing from the source hierarchy or has the wrong
   * type, ButterKnife throws and uses the quoted field description in its message, so the layout
   * must contain all of these IDs.
   */
  @UiThread
  public MainView_ViewBinding(MainView target, View source) {
    this.target = target;

    // Each cast type here must match the class declared for that ID in the layout, or the lookup
    // fails instead of returning a view.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    // This field is a plain View, so it uses the untyped lookup and no class check is made.
    target.toolbarPadding = Utils.findRequiredView(source, R.id.toolbarPadding, "field 'toolbarPadding'");
    target.toolbarBackground = Utils.findRequiredViewAsType(source, R.id.toolbarBackground, "field 'toolbarBackground'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnFilterOrClear = Utils.findRequiredViewAsType(source, R.id.btnFilterOrClear, "field 'btnFilterOrClear'", MorphImageButton.class);
    target.ivSearchIndicator = Utils.findRequiredViewAsType(source, R.id.ivSearchIndicator, "field 'ivSearchIndicator'", ImageButton.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditTextAutoUnfocus.class);
    target.clPopupBackground = Utils.findRequiredViewAsType(source, R.id.clPopupBackground, "field 'clPopupBackground'", ConstraintLayout.class);
    target.svPopupBox = Utils.findRequiredViewAsType(source, R.id.svPopupBox, "field 'svPopupBox'", ScrollView.class);
    target.ivTriangle = Utils.findRequiredViewAsType(source, R.id.ivTriangle, "field 'ivTriangle'", ImageView.class);
    target.alertBanner = Utils.findRequiredViewAsType(source, R.id.alertBanner, "field 'alertBanner'", AlertBanner.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationView.class);
    target.navigationDrawer = Utils.findRequiredViewAsType(source, R.id.navigationDrawer, "field 'navigationDrawer'", NavigationView.class);
    target.locationBar = Utils.findRequiredViewAsType(source, R.id.locationBar, "field 'locationBar'", ConstraintLayout.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tvLocationTitle, "field 'tvLocationTitle'", TextView.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.locationIcon, "field 'locationIcon'", ImageView.class);
    target.tvPopupTitle = Utils.findRequiredViewAsType(source, R.id.tvPopupTitle, "field 'tvPopupTitle'", TextView.class);
    target.tvTopText = Utils.findRequiredViewAsType(source, R.id.tvTopText, "field 'tvTopText'", TextView.class);
    target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.ivTopIcon, "field 'ivTopIcon'", ImageView.class);
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tvBottomText, "field 'tvBottomText'", TextView.class);
    target.ivBottomIcon = Utils.findRequiredViewAsType(source, R.id.ivBottomIcon, "field 'ivBottomIcon'", ImageView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
    target.loaderContainer = Utils.findRequiredViewAsType(source, R.id.loaderContainer, "field 'loaderContainer'", ConstraintLayout.class);
    target.loaderAnimation = Utils.findRequiredViewAsType(source, R.id.loaderAnimation, "field 'loaderAnimation'", LottieAnimationView.class);
  }

  /**
   * After this runs, every bound field of the former target is null, so MainView code that touches
   * these views must not run after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so that the instance field can be cleared before the
    // views are released.
    MainView target = this.target;
    // A null target means unbind() already ran, and a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the MainView from holding references to views from a hierarchy that
    // has been torn down.
    target.drawerLayout = null;
    target.toolbar = null;
    target.toolbarPadding = null;
    target.toolbarBackground = null;
    target.tvTitle = null;
    target.btnFilterOrClear = null;
    target.ivSearchIndicator = null;
    target.etSearch = null;
    target.clPopupBackground = null;
    target.svPopupBox = null;
    target.ivTriangle = null;
    target.alertBanner = null;
    target.ivClose = null;
    target.bottomNavigationBar = null;
    target.navigationDrawer = null;
    target.locationBar = null;
    target.tvLocationTitle = null;
    target.locationIcon = null;
    target.tvPopupTitle = null;
    target.tvTopText = null;
    target.ivTopIcon = null;
    target.tvBottomText = null;
    target.ivBottomIcon = null;
    target.tvBottomTitle = null;
    target.loaderContainer = null;
    target.loaderAnimation = null;
  }
}
