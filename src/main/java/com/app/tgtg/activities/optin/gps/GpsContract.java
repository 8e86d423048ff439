/*
 * Extends the opt-in contract for the location screen. The presenter adds permission and skip
 * outcomes, the view can request permission or show a settings dialog, and Navigation covers the
 * screens the flow leaves to.
 */
package com.app.tgtg.activities.optin.gps;

import androidx.annotation.StringRes;

import com.app.tgtg.activities.optin.OptInContract;

interface GpsContract {
    interface Presenter extends OptInContract.Presenter {
        void onPermissionDenied();
        void onOpenSettings();
        void onSkip();
        void onLocationGranted();
    }

    interface View extends OptInContract.View {
        void showPermissionDialog(@StringRes int title, @StringRes int description);
        void requestLocationPermission();
    }

    interface Navigation {
        void goToDiscover();
        void openAppSettings();
        void openLocationPicker();
    }
}
