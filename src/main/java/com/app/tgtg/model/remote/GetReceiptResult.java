/*
 * Reply that carries one receipt on top of the PostResult status fields; receipt and servertimeUtc
 * stay null when the reply leaves them out.
 */
package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A single receipt, with the server clock.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetReceiptResult extends PostResult {
    @JsonProperty("receipt")
    public @Nullable Receipt receipt;

    @JsonProperty("servertime_utc")
    public @Nullable String servertimeUtc;
}
