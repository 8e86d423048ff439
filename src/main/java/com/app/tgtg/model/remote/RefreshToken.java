/*
 * Request body that holds the refresh token, serialized as refresh_token.
 */
package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the access-token refresh.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefreshToken {
    @JsonProperty("refresh_token")
    public @Nullable String token;

    /**
     * Returns this, so a body is built in one expression: new RefreshToken().setToken(token).
     */
    public RefreshToken setToken(@Nullable String token) {
        this.token = token;
        return this;
    }
}
