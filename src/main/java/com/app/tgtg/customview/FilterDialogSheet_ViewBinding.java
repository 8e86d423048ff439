/*
 * Connects a FilterDialogSheet to the views of its layout. The constructor looks up each required
 * view in the source tree by id and stores it in the dialog's package-private fields. It also
 * attaches listeners that send toggle check changes to onCategoryChanged, confirm clicks to
 * onConfirm and close clicks to onClose. unbind reverses all of this by clearing the fields and
 * detaching the listeners.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class FilterDialogSheet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private FilterDialogSheet target;

  /**
   * These view references are kept only so unbind can detach the listeners after the target's
   * fields have been cleared.
   */
  private View viewToggleRestaurant;

  private View viewToggleBakeries;

  private View viewToggleGreenies;

  private View viewToggleSpecialties;

  private View viewBtnConfirm;

  private View viewClose;

  @UiThread
  public FilterDialogSheet_ViewBinding(FilterDialogSheet target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the source tree. The description string
    // names the field in that error.
    target.switchShowSoldOut = Utils.findRequiredViewAsType(source, R.id.switchShowSoldOut, "field 'switchShowSoldOut'", Switch.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.timeSetter = Utils.findRequiredViewAsType(source, R.id.timeSetter, "field 'timeSetter'", CrystalRangeSeekbar.class);
    // One lookup serves both the field and the listener. The cast to ToggleButton must match the
    // type of the view in the layout.
    view = Utils.findRequiredView(source, R.id.toggleRestaurant, "field 'toggleRestaurant' and method 'onCategoryChanged'");
    target.toggleRestaurant = Utils.castView(view, R.id.toggleRestaurant, "field 'toggleRestaurant'", ToggleButton.class);
    viewToggleRestaurant = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleBakeries, "field 'toggleBakeries' and method 'onCategoryChanged'");
    target.toggleBakeries = Utils.castView(view, R.id.toggleBakeries, "field 'toggleBakeries'", ToggleButton.class);
    viewToggleBakeries = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleGreenies, "field 'toggleGreenies' and method 'onCategoryChanged'");
    target.toggleGreenies = Utils.castView(view, R.id.toggleGreenies, "field 'toggleGreenies'", ToggleButton.class);
    viewToggleGreenies = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleSpecialties, "field 'toggleSpecialties' and method 'onCategoryChanged'");
    target.toggleSpecialties = Utils.castView(view, R.id.toggleSpecialties, "field 'toggleSpecialties'", ToggleButton.class);
    viewToggleSpecialties = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still pending, so
    // a double tap does not apply the filter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // The close icon has no field in the dialog; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.imageViewClose, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialogSheet target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchShowSoldOut = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.timeSetter = null;
    target.toggleRestaurant = null;
    target.toggleBakeries = null;
    target.toggleGreenies = null;
    target.toggleSpecialties = null;
    target.btnConfirm = null;

    ((CompoundButton) viewToggleRestaurant).setOnCheckedChangeListener(null);
    viewToggleRestaurant = null;
    ((CompoundButton) viewToggleBakeries).setOnCheckedChangeListener(null);
    viewToggleBakeries = null;
    ((CompoundButton) viewToggleGreenies).setOnCheckedChangeListener(null);
    viewToggleGreenies = null;
    ((CompoundButton) viewToggleSpecialties).setOnCheckedChangeListener(null);
    viewToggleSpecialties = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
