package com.app.tgtg.model.remote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether an account exists for an email, and how it signs in.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailCheckResult {
    @JsonProperty("exists")
    public boolean exists;

    @JsonProperty("has_password")
    public boolean hasPassword;

    @JsonProperty("is_facebook_user")
    public boolean isFacebookUser;
}
