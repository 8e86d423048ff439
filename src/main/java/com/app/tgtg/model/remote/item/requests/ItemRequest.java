/*
 * Builds the JSON body asking for one item, using chained setters that return this. NON_NULL
 * leaves null fields out of the JSON.
 */
package com.app.tgtg.model.remote.item.requests;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

/**
 * Body for one item. Without an origin the server gives no distance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemRequest {
    @JsonProperty("user_id")
    @Nullable
    public String userId;

    @JsonProperty("origin")
    @Nullable
    public LatLngInfo origin;

    public ItemRequest setUserId(@Nullable String userId) {
        this.userId = userId;
        return this;
    }

    public ItemRequest setOrigin(@Nullable LatLng origin) {
        // A Maps LatLng is copied into the wire type, and null clears the origin so that it is
        // left out of the body.
        this.origin = origin == null ? null : new LatLngInfo(origin.latitude, origin.longitude);
        return this;
    }
}
