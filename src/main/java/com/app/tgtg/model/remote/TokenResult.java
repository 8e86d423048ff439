/*
 * Carries the access and refresh tokens from a token response. UserData.updateTokens copies only
 * the non-empty ones into the stored user.
 */
package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResult extends PostResult {
    @JsonProperty("access_token")
    public @Nullable String accessToken;
    @JsonProperty("refresh_token")
    public @Nullable String refreshToken;

    public TokenResult(){

    }
}
