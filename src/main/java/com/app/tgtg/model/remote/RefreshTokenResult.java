package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Only a new access token comes back; the refresh token stays the same.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefreshTokenResult {
    @JsonProperty("access_token")
    public @Nullable String accessToken;
}
