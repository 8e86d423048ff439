/*
 * JSON body that names a store and a user for the hidden-store removal call; the constructor sets
 * both fields, which stay public for Jackson.
 */
package com.app.tgtg.model.remote.hiddenstores.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveHiddenStoreRequest {
    @JsonProperty("store_id")
    public String storeId;

    @JsonProperty("user_id")
    public String userId;

    public RemoveHiddenStoreRequest(String storeId, String userId) {
        this.storeId = storeId;
        this.userId = userId;
    }
}
