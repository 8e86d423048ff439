/*
 * Drives the GPS opt-in screen: it fills the shared layout with GPS texts, tracks the start and
 * accept events, and turns button and permission outcomes into navigation. Each path that leaves
 * the screen (skip, maybe later, granted) clears the signup user after starting navigation.
 */
package com.app.tgtg.activities.optin.gps;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;

public class GpsPresenter extends OptInPresenter implements GpsContract.Presenter {
    private final GpsContract.Navigation navigation;
    private final DataModelSignup dataModel;

    /**
     * The view is typed OptInView but must also implement GpsContract.View, because
     * onPositiveClicked and onPermissionDenied cast it.
     */
    GpsPresenter(OptInView view, GpsContract.Navigation navigation, DataModelSignup dataModel) {
        super(view);
        this.navigation = navigation;
        this.dataModel = dataModel;
    }

    @Override
    public void onSkip() {
        navigation.openLocationPicker();
        dataModel.clearUser();
    }

    @Override
    public void onOpenSettings() {
        navigation.openAppSettings();
    }

    @Override
    public void populateView() {
        // All texts are string resource ids that the view resolves, and populateView runs from
        // start on every resume.
        view.setTitle(R.string.gps_opt_in_title);
        view.setDescription(R.string.gps_opt_in_description);
        view.setPositiveBtnText(R.string.gps_opt_in_positive_btn);
        view.setNegativBtnText(R.string.gps_opt_in_maybe_later);
        view.setImage(R.drawable.gps_opt_in);
    }

    @Override
    public void onViewAttached() {
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_GPS_OPTIN_STARTED);
    }

    @Override
    public void onLocationGranted() {
        navigation.goToDiscover();
        // Granting and skipping end the same way: navigation first, then the signup user is
        // cleared.
        dataModel.clearUser();
    }

    @Override
    public void onPositiveClicked() {
        // Accept is tracked before the request, so it is counted even if permission is then
        // denied.
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_GPS_OPTIN_ACCEPTED);
        ((GpsContract.View) view).requestLocationPermission();
    }

    @Override
    public void onPermissionDenied() {
        ((GpsContract.View)view).showPermissionDialog(R.string.location_picker_alert_box_permission_title,
                R.string.location_picker_alert_box_permission_description);
    }

    @Override
    public void onNegativeClicked() {
        navigation.openLocationPicker();
        dataModel.clearUser();
    }
}
