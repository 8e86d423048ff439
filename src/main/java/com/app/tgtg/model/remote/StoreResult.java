/*
 * Wraps a single-store response, whose "business" object becomes a Store, or null when that key is
 * absent.
 */
package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreResult extends PostResult {
    @JsonProperty("business")
    public @Nullable
    Store business;
}
