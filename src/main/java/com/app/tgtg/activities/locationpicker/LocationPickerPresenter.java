/*
 * Drives the location picker between its view, model and navigator. start hands itself to the
 * view, sets up the views and takes the cached store list, which later drives marker filtering;
 * map events then lead to onMapLoaded, the search callbacks and a final choice. Each way out first
 * saves the mode through the model (and, for a chosen point, the zoom and coordinates too). It
 * then opens home when the activity has set fromOnboarding, or otherwise finishes with a result.
 * noResultsShown is shared by the search callbacks, so an empty-list hint is applied once until
 * results appear or resetListHint runs.
 */
package com.app.tgtg.activities.locationpicker;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.util.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerPresenter implements LocationPickerContract.Presenter {

    private LocationPickerContract.View view;
    private LocationPickerModel model;
    private LocationPickerContract.Navigator navigator;
    private List<Store> stores;
    private boolean noResultsShown = false;
    /**
     * Set by the activity from the IS_ONBOARDING extra right after construction.
     */
    boolean fromOnboarding = false; // default as false

    public LocationPickerPresenter(LocationPickerContract.View view, LocationPickerModel model,
                                   LocationPickerContract.Navigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
    }

    @Override public void onSearchDismissed() {
        this.view.collapseBottomSheet();
    }

    @Override public void onAppSettingsClicked() {
        navigator.openAppSettings(); // open app settings
    }

    public void onLocationPermissionDenied() {
        // show the permission alert
        view.showPermissionAlert(R.string.location_picker_alert_box_permission_title,
            R.string.location_picker_alert_box_permission_description, true);

    }

    @Override public void resetListHint() {
        view.setHintForList(R.string.location_picker_hint_for_list);
        view.setListHintVisible(true);
        // Clearing the flag lets the next empty search apply its hint again.
        noResultsShown = false;
    }

    @Override public void updateMarkersInBounds() {
        // stores stays null when the store manager had nothing cached at start, and then no
        // markers are drawn.
        if (stores == null) return;
        List<Store> storeList = new ArrayList<>();
        // Only stores within the current visible bounds are kept. For example, with 10 cached
        // stores of which 3 are on screen, setMarkerOnMap receives only those 3.
        LatLngBounds bounds = view.getBounds();
        for (Store store : stores) {
            if (Util.isLatLngInBounds(bounds, store.latitude,
                store.longitude))
                storeList.add(store);
        }
        view.setMarkerOnMap(storeList);
    }

    public void onBackRequested() {
        navigator.navigateToHome();
    }

    public void onUseCurrentLocation() {
        // Only the mode is saved here, with no coordinates; for this mode loadInitialCamera
        // fetches a fresh fix later.
        model.saveLocationName("Your location");
        if (fromOnboarding) { // if the request is from onboarding, should start home screen
            navigator.navigateToHome();
        } else { // normal request, finish the activity
            navigator.finishWithResult();
        }
    }

    @Override public void onMapLoaded() {
        // The callback may fire twice in "Your location" mode, so the map can be set up and
        // reported as configured more than once.
        model.loadInitialCamera(cameraUpdate -> {
            view.setupMap(cameraUpdate);
            view.onMapConfigured();
        });

        if (!model.hasSavedLocation())
            view.showNoLocationState();

        // The my-location button shows only outside onboarding and only when coordinates are
        // saved.
        if (!fromOnboarding) {
            if (model.hasSavedLocation())
                view.showMyLocationButton(); // will show the button to allow to user current location
            else
                view.setLocationButtonVisible(false); // simply hide the button
        } else {
            view.setLocationButtonVisible(false); // simply hide the button
        }
    }

    @Override public void onSearchQueryChanged(String query) {
        model.searchLocations(query, response -> {
            // Results are shown first, then the hint is chosen. A non-empty query with no matches
            // gets the no-result hint, and an empty query with no matches gets the default hint.
            // The flag keeps either one from being reapplied on each later empty response.
            view.showSearchResults(response.locations);

            // no result scenarios , show error first
            if (response.locations.size() == 0 && !query.isEmpty()) {
                if (!noResultsShown) {
                    view.setHintForList(R.string.location_picker_no_search_result_found_for_list);
                    view.setListHintVisible(true);
                    view.setEmptyHintVisible(false);
                    noResultsShown = true;
                }
            } else if (response.locations.size() == 0) {
                if (!noResultsShown) {
                    view.setHintForList(R.string.location_picker_hint_for_list);
                    view.setListHintVisible(true);
                    view.setEmptyHintVisible(false);
                    noResultsShown = true;
                }
            } else {
                // display the list
                view.setListHintVisible(false);
                // With results, the list hint is hidden, the empty-hint view is shown and the flag
                // resets.
                view.setEmptyHintVisible(true);

                noResultsShown = false;
            }
        });
    }

    @Override public void onSearchFocused(String queryText) {
        // stop showing the hint view
        if (queryText.isEmpty())
            view.setListHintVisible(false);
        // stop showing the clear icon.
        view.setClearButtonVisible(false);
        view.setSearchEnabled(true);
        view.hideListView();
        view.clearMarkers();
        view.collapseSearch();
    }

    @Override public void onOpenLocationSettings() {
        navigator.openLocationSettings();
    }

    @Override public void start() {
        view.setPresenter(this);
        view.initViews();
        view.setLocationEnabled(model.hasSavedLocation());
        model.loadStores(stores -> this.stores = stores);
    }

    @Override public void onMapLocationChosen(LatLng latLng, String queryText) {
        // hide the list view , show the marker on the map
        view.collapseSearch();
        view.setListHintVisible(false);
        view.setEmptyHintVisible(false);
        view.clearSearchState();
        view.hideKeyboard();
        view.collapseBottomSheet();
        view.animateCameraTo(latLng);
        view.showMarker();
        // Hiding the bottom sheet ends the sequence. The cast that follows requires the view to be
        // a LocationPickerView, and it sets cameraIdle to false after the camera animation has
        // started.
        view.setBottomSheetVisible(false);
        ((LocationPickerView) view).cameraIdle = false;

    }

    @Override public void onLocationSelected(LatLng latLng) {
        // Zoom, mode and coordinates are saved before navigating, because loadInitialCamera reads
        // all three in "Selected location" mode.
        model.saveZoomLevel(view.getZoomLevel());
        model.saveLocationName("Selected location"); // user chosen location
        model.saveLocation(latLng);
        if (fromOnboarding) { // if the request is from onboarding, should start home screen
            navigator.navigateToHome();
        } else { // normal request, finish the activity
            navigator.finishWithResult();
        }
        view.setBottomSheetVisible(false);
    }

    public void onLocationConfirmed() {
        // Reached once permission and location services are on; it follows the same path as
        // choosing the current location directly.
        onUseCurrentLocation();
    }

    @Override public void onQueryStateChanged(int state, String query) {
        // if there is no query text, ensure , that the initial hint is shown.
        if (state == 0 && query.isEmpty()){
            view.setListHintVisible(true);
            view.setHintForList(R.string.location_picker_hint_for_list);
        }
        view.setSearchEnabled(false);
        view.setClearButtonVisible(true);
        view.showSearchEmptyState();
    }
}
