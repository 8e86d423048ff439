package com.app.tgtg.model.remote.hiddenstores.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * state is "ok" (any case) when the store was locked again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveHiddenStoreResponse {
    @JsonProperty("state")
    public String state;
}
