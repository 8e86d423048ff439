package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the index.php replies: statusCode 1 means success, any other code comes with msg.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostResult {
    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("msg")
    public @Nullable String msg;
}
