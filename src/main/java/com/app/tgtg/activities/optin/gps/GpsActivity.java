/*
 * Hosts the GPS opt-in screen by wiring a GpsView to a GpsPresenter, and handles the permission,
 * settings and back events the presenter cannot see. The positive button reaches
 * checkLocationPermission, which asks for fine location and then for location settings, and
 * reports success through onLocationGranted. A denial shows the settings dialog only once an
 * earlier ask is recorded in LibFile.
 */
package com.app.tgtg.activities.optin.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;

public class GpsActivity extends BaseActivity {

    private GpsContract.Presenter presenter;
    private UserData userData;
    private LibFile libFile;
    private LocationManager locationManager;

    @Override
    public void onBackPressed() {
        // Back acts like skip: it opens the location picker and clears the signup user instead of
        // finishing normally.
        presenter.onSkip();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        libFile = LibFile.getInstance(this);
        OptInView view = new GpsView(this);
        // Restores the entry user state that onSaveInstanceState wrote, for when the activity is
        // recreated.
        EntryUserManager.restoreState(savedInstanceState);
        locationManager = LocationManager.getInstance(this);
        userData = UserDataManager.getInstance().getUserData();

        presenter = new GpsPresenter(view, new GpsNavigation(this), new DataModelSignup(this));
        // setPresenter calls onViewAttached, so the opt-in start event is tracked here, before the
        // view is on screen.
        view.setPresenter(presenter);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start refills the texts on every resume. If permission is held and a location is
        // available, for example after returning from app settings, the screen moves straight on.
        presenter.start();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                locationManager.isLocationAvailable()) {
            presenter.onLocationGranted();
        }
    }

    public void checkLocationPermission () {
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // With permission already held, a disabled provider sends the user to location
            // settings; otherwise the screen proceeds.
            if (!locationManager.isLocationProviderEnabled()) {
                locationManager.requestLocationSettings(this);
            } else {
                presenter.onLocationGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isLocationProviderEnabled()) {
                locationManager.requestLocationSettings(this);
            } else {
                presenter.onLocationGranted();
                // Success also stores the "Your location" search mode for this user id.
                libFile.setSearchMode(userData.getUserId(), "Your location");
            }
        } else {
            // When the system will not show a rationale, the first denial only records that the
            // app asked; a later denial shows the settings dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                /*
                 * This second checks is required to make sure the app asks the permission first, and
                 * only the second time shows the alert dialog
                 */
                if (libFile.hasAskedForLocation()) {
                    presenter.onPermissionDenied();
                } else {
                    libFile.setHasAskedForLocation(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 is handled here. An OK result counts as location granted and
        // stores the search mode, as the permission path does.
        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
               presenter.onLocationGranted();
               libFile.setSearchMode(userData.getUserId(), "Your location");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
