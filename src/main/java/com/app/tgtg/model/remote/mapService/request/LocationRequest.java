/*
 * Request body that pairs a text query with an optional point.
 */
package com.app.tgtg.model.remote.mapService.request;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationRequest
{
    /**
     * NON_NULL leaves the location key out of the serialized JSON when it is null, so a request
     * can carry the query alone.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("location")
    public LatLngInfo location;

    @JsonProperty("query")
    public String query;
}
