/*
 * Defines the MVP contract for the location picker. The presenter drives View, leaves the screen
 * through Navigator and receives user events through Presenter, while Model is an empty interface
 * that LocationPickerModel implements.
 */
package com.app.tgtg.activities.locationpicker;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.mapService.Locations;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface LocationPickerContract {
  interface View extends BaseView<Presenter> {
    void initViews();

    void setMarkerOnMap(List<Store> stores);

    void showMarker();

    void clearMarkers();

    /**
     * The visible map area; the presenter keeps only the stores inside it when placing markers.
     */
    LatLngBounds getBounds();

    void animateCameraTo(LatLng latLng);

    void collapseBottomSheet();

    void setBottomSheetVisible(boolean visible);

    void hideListView();

    void setHintForList(int hintRes);

    void showSearchResults(List<Locations> locationsList);

    void collapseSearch();

    void clearSearchState();

    void setupMap(CameraUpdate cameraUpdate);

    void hideKeyboard();

    void showMyLocationButton();

    /**
     * showSettings chooses whether the alert offers a way to the app settings; the presenter
     * passes true when the permission is denied again.
     */
    void showPermissionAlert(int titleRes, int desRes, boolean showSettings);

    void setLocationEnabled(boolean isEnabled);

    void setLocationButtonVisible(boolean visible);

    void setClearButtonVisible(boolean visible);

    void setEmptyHintVisible(boolean visible);

    void setSearchEnabled(boolean enabled);

    void setListHintVisible(boolean visible);

    void onMapConfigured();

    void showSearchEmptyState();

    void showNoLocationState();

    /**
     * Read when a location is selected and stored as the zoom that later restores the camera.
     */
    float getZoomLevel();
  }

  interface Navigator {
    void navigateToHome();

    /**
     * Ends the screen with RESULT_OK and a refresh extra for the caller.
     */
    void finishWithResult();

    void openLocationSettings();

    void openAppSettings();
  }

  interface Model {

  }

  interface Presenter extends BasePresenter {
    void onSearchDismissed();

    void onSearchQueryChanged(String query);

    void onMapLoaded();

    void onOpenLocationSettings();

    void onLocationSelected(LatLng latLng);

    void onSearchFocused(String queryText);

    void onMapLocationChosen(LatLng latLng, String queryText);

    void updateMarkersInBounds();

    void resetListHint();

    void onQueryStateChanged(int queryStatus, String query);

    /**
     * Leads to the system details page for this app.
     */
    void onAppSettingsClicked();
  }
}
