/*
 * Wraps the JSON locations array as a list of Locations; a missing key leaves the list null.
 */
package com.app.tgtg.model.remote.mapService.response;

import com.app.tgtg.model.remote.mapService.Locations;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchLocationResponse
{
    @JsonProperty("locations")
    public List<Locations> locations;

}
