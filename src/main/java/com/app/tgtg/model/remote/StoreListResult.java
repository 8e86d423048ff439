/*
 * Maps one page of a store-list response: the stores, paging values and the server's UTC time, on
 * top of the shared PostResult fields.
 */
package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreListResult extends PostResult {
    /**
     * Starts as an empty list, so a response without "info" still iterates safely. An explicit
     * JSON null can still set it to null.
     */
    @JsonProperty("info")
    public @Nullable
    List<Store> info = new ArrayList<>();

    @JsonProperty("limit")
    public @Nullable Integer limit;

    @JsonProperty("page_no")
    public @Nullable Integer pageNo;

    @JsonProperty("servertime_utc")
    public @Nullable String serverTime;
}
