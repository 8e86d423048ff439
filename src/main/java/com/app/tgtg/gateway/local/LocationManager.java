/*
 * Gets the device position from the fused location provider and turns it into a stored place name.
 * fetchLocation either reuses the provider's last known fix or starts a one-shot update request
 * through requestLocationUpdates. Either way the position is written to lastLatLng and passed to
 * both the per-call consumer and locationListener. updateLocationName then looks up a name for a
 * position through the authenticated API and writes it for the current user. One shared instance
 * holds the context, activity and these cached values, and its first getInstance call must pass an
 * Activity because the constructor casts it.
 */
package com.app.tgtg.gateway.local;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.network.ApiService;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.mapService.GeoLocation;
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse;
import com.app.tgtg.util.Util;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LocationManager {

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static LocationManager instance;
    private Context context;
    /**
     * The same object as context, cast in the constructor; it is the lifecycle owner for task
     * listeners and the host for API error handling, storage and disposables.
     */
    private Activity activity;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Most recent position; it starts at (0,0), the same value a null location maps to, so (0,0)
     * here means no fix has been seen yet.
     */
    private LatLng lastLatLng;
    /**
     * The callback currently registered for updates, kept so the next request can unregister it
     * first.
     */
    private LocationCallback locationCallback;
    /**
     * Reused request body for reverse lookups; each lookup overwrites its coordinates, and
     * updateLocationName compares against them to decide whether lastLocationName still applies.
     */
    private GeoLocation geoLocation = new GeoLocation();
    /**
     * Receives every position that is also handed to a per-call consumer.
     */
    private Consumer<LatLng> locationListener;
    /**
     * Name returned by the last successful reverse lookup.
     */
    private String lastLocationName;

    private LocationManager(Context context) {
        this.context = context;
        // Throws ClassCastException if the first caller passes a context that is not an Activity.
        this.activity = (Activity)context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
        lastLatLng = new LatLng(0,0);
    }

    /**
     * Asks for high-accuracy fixes every 10 seconds and accepts them as often as every 5 seconds;
     * the update request and the settings check both use it, so they describe the same needs.
     */
    private LocationRequest createLocationRequest() {
        return  LocationRequest.create()
                .setInterval(10000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Only fine location is checked, so an app granted just coarse location is treated as having
     * no permission.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when either the GPS or the network provider is on, since the fused client can work from
     * either.
     */
    public boolean isLocationProviderEnabled() {
        android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        return gps || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Writes the coordinates into the shared geoLocation instead of a new object, which is what
     * lets updateLocationName compare against the last point looked up; a 401 goes through the
     * token-refresh wrapper using activity.
     */
    private Maybe<ReverseLookupResponse> reverseLookup(@NonNull LatLng latLng) {
        geoLocation.latitude = latLng.latitude;
        geoLocation.longitude = latLng.longitude;
        ApiService apiService = TooGoodToGoApi.getAuthenticatedInstance().getApiService();
        return TooGoodToGoApi.withTokenRefresh(
                apiService.reverseLookup(geoLocation), activity);
    }

    private LatLng toLatLng(@Nullable Location location) {
        if (location == null) {
            return new LatLng(0, 0);
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * A single instance is kept; once its activity is destroyed, a later call with another
     * activity rebinds it to that activity.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        } else if (context instanceof Activity && instance.activity.isDestroyed()) {
            instance.context = context;
            instance.activity = (Activity) context;
        }

        return instance;
    }

    // Replaces any previous callback; the new one unregisters itself after the first location.
    private void requestLocationUpdates(@Nullable final Consumer<LatLng> onLocation, @Nullable final Runnable onUnavailable) {
        // Unregistering first keeps at most one callback live, so repeated requests do not deliver
        // twice.
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result re-delivers the previous position, which may be (0,0), and leaves
                // the callback registered.
                if (locationResult == null) {
                    if (onLocation != null) {
                        onLocation.accept(lastLatLng);
                    }
                    if (locationListener != null) {
                        locationListener.accept(lastLatLng);
                    }
                    return;
                }

                // Only the first non-null fix is used; removing the callback here is what makes
                // the request one-shot.
                if (locationResult.getLastLocation() != null) {
                    lastLatLng = toLatLng(locationResult.getLastLocation());
                    fusedLocationClient.removeLocationUpdates(this);
                    if (onLocation != null) {
                        onLocation.accept(lastLatLng);
                    }
                    if (locationListener != null) {
                        locationListener.accept(lastLatLng);
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // When the provider reports no location, updates stop and the caller hears about
                // it through onUnavailable instead of waiting.
                if (!locationAvailability.isLocationAvailable()) {
                    fusedLocationClient.removeLocationUpdates(this);
                    if (onUnavailable != null) {
                        onUnavailable.run();
                    }
                }
            }

        };

        // Without permission the callback is stored but never registered, so neither consumer is
        // ever called.
        if (hasLocationPermission()) {
            fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * forceCurrentUpdate skips the cached fix. Example: with permission and GPS on, passing false
     * while a cached fix exists calls onLocation with that fix; passing true, or having no cached
     * fix, waits for the first update. If permission or providers are missing, only onUnavailable
     * runs, and it runs synchronously.
     */
    public void fetchLocation(boolean forceCurrentUpdate, @Nullable final Consumer<LatLng> onLocation, @Nullable final Runnable onUnavailable) {
        if (isLocationAvailable()) {
            if (!forceCurrentUpdate) {
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(activity, location -> {
                            if (location != null) {
                                lastLatLng = toLatLng(location);
                                if (onLocation != null) {
                                    onLocation.accept(lastLatLng);
                                }
                                if (locationListener != null) {
                                    locationListener.accept(lastLatLng);
                                }
                            } else {
                                requestLocationUpdates(onLocation, onUnavailable);
                            }
                        });
            } else {
                requestLocationUpdates(onLocation, onUnavailable);
            }
        } else if (onUnavailable != null) {
            onUnavailable.run();
        }
    }

    public boolean isLocationAvailable() {
        return hasLocationPermission() && isLocationProviderEnabled();
    }

    /**
     * Checks the device settings against the same request used for updates. If they fall short and
     * the failure is resolvable, the system dialog is shown and its result returns to the activity
     * with request code 222; success needs no action.
     */
    public void requestLocationSettings(Activity activity) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());
        LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build()).addOnFailureListener(activity, exception -> {
            if (exception instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) exception).startResolutionForResult(activity, 222);
                } catch (IntentSender.SendIntentException sendEx) {
                }
            }
        });
    }

    // Stores the cached name when it still applies, otherwise resolves it by reverse lookup first.
    public void updateLocationName(LatLng latLng) {
        // geoLocation still holds the point of the previous lookup, so this comparison is against
        // that point.
        if (geoLocation.equals(latLng) && !Util.isNullOrEmpty(lastLocationName)) {
            //noinspection ConstantConditions
            LibFile.getInstance(activity).setYourLocation(UserDataManager.getInstance().getUserData().getUserId(), lastLocationName);
            return;
        }

        ((BaseActivity)activity)
                .addDisposable(reverseLookup(latLng)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    // Caching the name lets a repeat call for the same point skip
                                    // the network.
                                    lastLocationName = response.name;
                                    //noinspection ConstantConditions
                                    LibFile.getInstance(activity).setYourLocation(UserDataManager.getInstance().getUserData().getUserId(), lastLocationName);
                                }
                        , (throwable) -> {
                        }));
    }
}
