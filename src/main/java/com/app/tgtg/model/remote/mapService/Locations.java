/*
 * One named location read from JSON: a display name, a center point, an integer radius and a
 * bounding box made of two corners; unknown keys are skipped.
 */
package com.app.tgtg.model.remote.mapService;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Locations
{
    @JsonProperty("display_name")
    public String displayName;

    @JsonProperty("center")
    public LatLngInfo mapCenter;

    @JsonProperty("radius")
    public int radius;

    @JsonProperty("bounding_box")
    public MapBoundingBox mapBounding_box;
}
