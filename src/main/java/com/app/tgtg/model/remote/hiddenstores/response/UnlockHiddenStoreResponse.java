package com.app.tgtg.model.remote.hiddenstores.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * state is "OK" or "ALREADY_UNLOCKED" on success; any other value means an invalid code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnlockHiddenStoreResponse {
    @JsonProperty("state")
    public String state;
}
