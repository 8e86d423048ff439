/*
 * Rectangle read from JSON as its top-left and bottom-right corners, each a LatLngInfo; any other
 * keys are ignored.
 */
package com.app.tgtg.model.remote.mapService;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapBoundingBox
{
    @JsonProperty("top_left")
    public LatLngInfo mapTopLeft;

    @JsonProperty("bottom_right")
    public LatLngInfo mapBottomRight;
}
