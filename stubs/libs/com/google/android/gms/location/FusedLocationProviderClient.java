// Stand-in for Play services fused location (needs the Play services runtime): locations from the device's android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The caller holds the location permission; without it the platform's SecurityException fails the
 * task.
 */
public class FusedLocationProviderClient {
    private final android.location.LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (android.location.LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest location any provider knows, or null.
     */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Replaces the updates of a callback already registered. When none of the request's providers
     * is enabled, the callback is told at once that location is unavailable.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            // Only the loss of every provider is reported. Nothing tells the callback when a
            // provider comes back, unlike Play services, which reports availability changes both
            // ways.
            @Override
            public void onProviderDisabled(String provider) {
                if (!anyEnabled(request)) {
                    callback.onLocationAvailability(new LocationAvailability(false));
                }
            }
        };
        try {
            for (String provider : request.providers()) {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Updates come at the request's fastest interval with no minimum distance, and
                    // its interval goes unused. Play services aims at the interval and only bounds
                    // the rate by the fastest one.
                    locationManager.requestLocationUpdates(provider, request.fastestInterval, 0f, listener, looper);
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        if (!anyEnabled(request)) {
            new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private boolean anyEnabled(LocationRequest request) {
        for (String provider : request.providers()) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }
}
