package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of the user's receipts, with the server clock.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptListResult extends PostResult {
    @JsonProperty("info")
    public @Nullable List<Receipt> info;

    @JsonProperty("servertime_utc")
    public @Nullable String servertimeUtc;
}
