/*
 * Reply holding a single optional name; other JSON keys are ignored, and a missing name leaves the
 * field null.
 */
package com.app.tgtg.model.remote.mapService.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReverseLookupResponse
{
    @Nullable
    @JsonProperty("name")
    public String name;
}
