/*
 * JSON payload holding only the user id, written by Jackson as user_id, and used for a
 * voucher-details call.
 */
package com.app.tgtg.model.remote.voucher.request;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherDetailRequest {

    @JsonProperty("user_id")
    @Nullable
    public String userId;

    public VoucherDetailRequest(@Nullable String userId) {
        this.userId = userId;
    }
}
