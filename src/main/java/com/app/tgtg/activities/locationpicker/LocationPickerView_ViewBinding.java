/*
 * Links each view field of LocationPickerView to the view with its layout id, and nulls those
 * fields again on unbind. The constructor runs through ButterKnife.bind in
 * LocationPickerView.initViews, which inflates the layout first so every id can be found.
 */
package com.app.tgtg.activities.locationpicker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.google.android.gms.maps.MapView;

public class LocationPickerView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private LocationPickerView target;

  /**
   * Each lookup finds the id in source and casts it to the field's type; a missing or mistyped
   * view throws, and the quoted field name is used in the error message.
   */
  @UiThread
  public LocationPickerView_ViewBinding(LocationPickerView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", CoordinatorLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'searchField'", EditText.class);
    target.locationList = Utils.findRequiredViewAsType(source, R.id.locationList, "field 'locationList'", ListView.class);
    target.btnUseMarkedLocation = Utils.findRequiredViewAsType(source, R.id.btnUseLocation, "field 'btnUseMarkedLocation'", Button.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", LinearLayout.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.marker = Utils.findRequiredViewAsType(source, R.id.marker, "field 'marker'", ImageView.class);
    target.tvUseCurrentLocationBtn = Utils.findRequiredViewAsType(source, R.id.tvUseCurrentLocationBtn, "field 'tvUseCurrentLocationBtn'", LinearLayout.class);
    target.shadowMarker = Utils.findRequiredViewAsType(source, R.id.shadowMarker, "field 'shadowMarker'", ImageView.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", RelativeLayout.class);
    target.tvHintText = Utils.findRequiredViewAsType(source, R.id.tvHintText, "field 'tvHintText'", TextView.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ibClose, "field 'ibClose'", ImageButton.class);
    target.btnHideBottomSheet = Utils.findRequiredViewAsType(source, R.id.btnHideBottomSheet, "field 'btnHideBottomSheet'", ImageView.class);
    target.bottomSheetBehaviorLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetBehaviorLayout, "field 'bottomSheetBehaviorLayout'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.searchFieldError = Utils.findRequiredViewAsType(source, R.id.searchFieldError, "field 'searchFieldError'", TextView.class);
  }

  /**
   * The target reference is cleared before the fields, so a second call throws
   * IllegalStateException; after unbinding, any LocationPickerView method that touches these
   * fields gets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocationPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mapView = null;
    target.title = null;
    target.searchField = null;
    target.locationList = null;
    target.btnUseMarkedLocation = null;
    target.bottomSheet = null;
    target.divider = null;
    target.marker = null;
    target.tvUseCurrentLocationBtn = null;
    target.shadowMarker = null;
    target.topPanel = null;
    target.tvHintText = null;
    target.ibClose = null;
    target.btnHideBottomSheet = null;
    target.bottomSheetBehaviorLayout = null;
    target.progress = null;
    target.searchFieldError = null;
  }
}
