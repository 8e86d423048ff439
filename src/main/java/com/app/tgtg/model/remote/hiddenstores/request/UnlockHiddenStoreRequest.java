/*
 * JSON body that carries an unlock code and the user it is for; the single constructor sets both,
 * and they are serialized as code and user_id.
 */
package com.app.tgtg.model.remote.hiddenstores.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The code is sent as typed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnlockHiddenStoreRequest {
    @JsonProperty("code")
    public String code;

    @JsonProperty("user_id")
    public String userId;

    public UnlockHiddenStoreRequest(String code, String userId) {
        this.code = code;
        this.userId = userId;
    }
}
