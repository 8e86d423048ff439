/*
 * Hosts the location picker screen. onCreate builds the view, model, presenter and navigation and
 * wires them together, and the lifecycle overrides pass each event on to the view's map while it
 * is non-null. Choosing the current location runs through checkLocationAndProceed, which asks for
 * the fine-location permission, then for location settings, and only then tells the presenter. The
 * results of those two requests come back through onRequestPermissionsResult and onActivityResult.
 * libFile and locationManager are assigned at the end of onCreate, and the permission, settings
 * and back handlers rely on them.
 */
package com.app.tgtg.activities.locationpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.util.Util;

public class LocationPickerActivity extends BaseActivity {

    private LocationPickerView view;
    private LocationPickerModel model;
    private LocationPickerPresenter presenter;


    /**
     * Must run after the presenter exists, since it writes the presenter's flag; a missing extra
     * leaves the picker in non-onboarding mode.
     */
    private void readIntentExtras(Intent intent) {
        presenter.fromOnboarding = intent.getBooleanExtra("IS_ONBOARDING", false);
    }

    /**
     * Checks in a fixed order: permission, then the location provider, then proceeds. Each of the
     * first two branches stops here, and the flow resumes in the matching result callback.
     */
    public void checkLocationAndProceed() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        } else if (!locationManager.isLocationProviderEnabled()) {
            locationManager.requestLocationSettings(this);
        } else {
            presenter.onUseCurrentLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LocationPicker", "RequestCode -> " + requestCode + "  ResultCode -> " + resultCode);
        // Only a successful result for request code 222 confirms the location; any other code or a
        // cancelled result is ignored apart from the log line.
        if (requestCode == 222
                && resultCode == Activity.RESULT_OK) {
            presenter.onLocationConfirmed();
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);

        // state 3: the bottom sheet is expanded
        if (presenter.fromOnboarding) {
            // In both modes an expanded sheet is collapsed first, so back only leaves the screen
            // once the sheet is collapsed. Onboarding then goes to the home screen; otherwise the
            // activity finishes with a slide-out animation.
            if (view.bottomSheetBehavior.getState() == 3) {
                view.collapseBottomSheet();
            } else {
                presenter.onBackRequested();
            }
        } else {
            if (view.bottomSheetBehavior.getState() == 3) {
                view.collapseBottomSheet();
            } else {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        view = new LocationPickerView(this, savedInstanceState);
        setContentView(view);
        model = new LocationPickerModel(this);

        // readIntentExtras follows the presenter's creation because it sets
        // presenter.fromOnboarding.
        presenter = new LocationPickerPresenter(view, model, new LocationPickerNavigation(this));
        readIntentExtras(getIntent());
        presenter.start();
        
        libFile = LibFile.getInstance(this);
        locationManager = LocationManager.getInstance(this);

        applyMarginPadding();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (view.mapView != null) {
            view.mapView.onDestroy();
            view.mapView = null;
        }
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        if (view.mapView != null) view.mapView.onLowMemory();
    }

    @Override protected void onPause() {
        super.onPause();
        if (view.mapView != null) view.mapView.onPause();
    }

    @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked; any grant goes through the same provider check as
        // checkLocationAndProceed and then confirms the location.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isLocationProviderEnabled()) {
                locationManager.requestLocationSettings(this);
            } else {
                presenter.onLocationConfirmed();
            }
        } else {
            // When no rationale should be shown, the first denial only records that location was
            // asked for, and a later denial shows the permission alert with its settings option.
            // When a rationale should be shown, nothing happens here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (libFile.hasAskedForLocation()) {
                    presenter.onLocationPermissionDenied();
                } else {
                    libFile.setHasAskedForLocation(true);
                }
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (view.mapView != null) view.mapView.onResume();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The map's state is written into outState before super saves the rest.
        view.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private LibFile libFile;
    private LocationManager locationManager;
}
