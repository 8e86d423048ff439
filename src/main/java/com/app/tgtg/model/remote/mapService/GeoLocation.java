/*
 * Holds a latitude and longitude pair read from JSON, ignoring unknown keys, and can compare it
 * with a maps LatLng.
 */
package com.app.tgtg.model.remote.mapService;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation
{
    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("longitude")
    public double longitude;

    /**
     * Overloads equals rather than overriding it, and compares both coordinates with exact double
     * equality; a null argument throws NullPointerException.
     */
    public boolean equals(LatLng latLng) {
        return (latLng.latitude == this.latitude) && (latLng.longitude == this.longitude);
    }
}
