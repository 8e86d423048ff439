// Stand-in for Play services fused location (needs the Play services runtime): the answer of a location settings check that passed.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
