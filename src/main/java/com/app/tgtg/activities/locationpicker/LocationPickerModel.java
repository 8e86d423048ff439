/*
 * Keeps the picker's location state per user in LibFile (coordinates, zoom level and a mode
 * string) and builds map and search requests from it. The presenter writes the mode with
 * saveLocationName ("Your location" or "Selected location"), and loadInitialCamera reads it back
 * to choose how to place the camera. A latitude or longitude of exactly 0 counts as no saved
 * location, both in hasSavedLocation and in the camera and search code. Searches run on an io
 * thread, deliver on the main thread and are registered with the activity's disposables.
 */
package com.app.tgtg.activities.locationpicker;

import androidx.core.util.Consumer;

import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.LocationPickerStoreManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.UserSettings;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.mapService.request.LocationRequest;
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class LocationPickerModel implements LocationPickerContract.Model {

    private LocationPickerActivity activity;
    private LibFile libFile;
    private UserData userData;
    private int searchPage = 0;
    private LocationRequest locationRequest;

    /**
     * Display size in pixels, captured once at construction and used to fit the default bounds
     * before the map has a size of its own.
     */
    private int screenWidth , screenHeight;

    public LocationPickerModel(LocationPickerActivity activity) {
        this.locationRequest = new LocationRequest();
        this.activity = activity;
        this.libFile = LibFile.getInstance(activity);
        this.userData = UserDataManager.getInstance().getUserData();
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * to return the lat lng bound
     */
    private LatLngBounds getBoundsFromSettings() {
        UserSettings settings = UserDataManager.getInstance().getUserSettings();
        // Each corner falls back to a fixed coordinate on its own, so settings with only one
        // corner still give a two-point box; the builder returns the smallest box containing both
        // points.
        LatLng boundSW =
            settings.boundSW != null ? new LatLng(settings.boundSW.latitude, settings.boundSW.longitude)
                : new LatLng(35.603719, -11.689453); // south west bound
        LatLng boundNE =
            settings.boundNE != null ? new LatLng(settings.boundNE.latitude, settings.boundNE.longitude)
                : new LatLng(71.691293, 31.289063); // north east bound

        return new LatLngBounds.Builder().include(boundSW).include(boundNE).build();
    }

    public void searchLocations(String query, Consumer<SearchLocationResponse> callback) {
        // On error the callback is never invoked: the failure and the saved coordinates are only
        // logged to Crashlytics, and the view keeps its previous results.
        activity.addDisposable(
            buildSearchRequest(getSavedLatLng(), query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback::accept, throwable -> {
                    Crashlytics.log("LoadSearchResult, LatLng -> " + getSavedLatLng() + " Throwable -> " + throwable.toString());
                }));
    }

    /**
     * to load the initial viewport based on selected location or user location
     */
    public void loadInitialCamera(Consumer<CameraUpdate> callback) {
        // In "Your location" mode the camera is set at once from the saved coordinates at zoom 15,
        // or fitted to the default bounds when either coordinate is 0. It is moved again when a
        // fresh fix arrives, so the callback can run twice, and that fix is also saved as the new
        // coordinates.
        if (libFile.getSearchMode(userData.getUserId()).equals("Your location")) {
            if (libFile.getLatitude(userData.getUserId()) != 0
                    && libFile.getLongitude(userData.getUserId()) != 0) {
                callback.accept(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(libFile.getLatitude(userData.getUserId()),
                                libFile.getLongitude(userData.getUserId())), 15.00f));
            }
            else{
                callback.accept(CameraUpdateFactory.newLatLngBounds(getBoundsFromSettings(), screenWidth, screenHeight, 0));
            }
            // fetch a fresh gps location and update the camera
            LocationManager.getInstance(this.activity).fetchLocation(true, location -> {
                saveLocation(location);
                callback.accept(CameraUpdateFactory.newLatLngZoom(location, 15.00f));
            },null);
        } else if (libFile.getSearchMode(userData.getUserId()).equals("Selected location")) {
            callback.accept(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(libFile.getLatitude(userData.getUserId()),
                            libFile.getLongitude(userData.getUserId())), libFile.getZoomLevel(userData.getUserId())));
        } else {
            // Any other mode string behaves like the first branch, but with the saved zoom instead
            // of 15 and without fetching a new fix.
            if (libFile.getLatitude(userData.getUserId()) != 0
                    && libFile.getLongitude(userData.getUserId()) != 0) {
                callback.accept(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(libFile.getLatitude(userData.getUserId()),
                                libFile.getLongitude(userData.getUserId())), libFile.getZoomLevel(userData.getUserId())));
            }
            else{
                callback.accept(CameraUpdateFactory.newLatLngBounds(getBoundsFromSettings(), screenWidth, screenHeight, 0));
            }
        }
    }

    /**
     * API to make search location request
     */
    private Maybe<SearchLocationResponse> buildSearchRequest(LatLng savedLatLng, String query) {
        // Coordinates are attached only when both are non-zero; the query is replaced on every
        // call.
        if (savedLatLng.latitude != 0 && savedLatLng.longitude != 0)
            locationRequest.location = new LatLngInfo(savedLatLng.latitude, savedLatLng.longitude);
        locationRequest.query = query;
        return TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance().getApiService()
                .searchLocation(locationRequest),activity);
    }

    /**
     * to load the list of stores
     */
    public void loadStores(Consumer<List<Store>> callback) {
        // The callback runs only when the store manager already holds a result; otherwise the
        // presenter's list stays null and no markers are drawn.
        if (LocationPickerStoreManager.getInstance().getStoreListResult() != null)
            callback.accept(
                LocationPickerStoreManager.getInstance().getStoreListResult().info);
    }

    /**
     * return whether a lat lng is saved.
     */
    public boolean hasSavedLocation() {
        // Example: a saved point at latitude 0, longitude 12 counts as not saved because one
        // coordinate is 0.
        return libFile.getLatitude(userData.getUserId()) != 0 && libFile
            .getLongitude(userData.getUserId()) != 0;
    }

    /**
     * return the saved lat lng info.
     */
    public LatLng getSavedLatLng() {
        return new LatLng(libFile.getLatitude(userData.getUserId()),
            libFile.getLongitude(userData.getUserId()));
    }

    /**
     * to save the location
     */
    public void saveLocation(LatLng location) {
        libFile.saveCoordinates(UserDataManager.getInstance().getUserData().getUserId(), location.latitude, location.longitude);
    }

    /**
     * to save the zoomLevel of the map
     */
    public void saveZoomLevel(float zoomLevel) {
        libFile.setZoomLevel(UserDataManager.getInstance().getUserData().getUserId(), zoomLevel);
    }

    /**
     * The string stored here is the mode that loadInitialCamera compares against.
     */
    public void saveLocationName(String locationMode) {
        libFile.setSearchMode(UserDataManager.getInstance().getUserData().getUserId(), locationMode);
    }
}
