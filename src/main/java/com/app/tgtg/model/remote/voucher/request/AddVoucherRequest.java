/*
 * JSON payload for adding a voucher: Jackson writes userId as user_id and activationCode as
 * activation_code.
 */
package com.app.tgtg.model.remote.voucher.request;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddVoucherRequest {

    @JsonProperty("user_id")
    @Nullable
    public String userId;

    @JsonProperty("activation_code")
    @Nullable
    public String activationCode;

    /**
     * Parameters come in the order userId, activationCode, although the fields are assigned in the
     * reverse order.
     */
    public AddVoucherRequest(@Nullable String userId, @Nullable String activationCode) {
        this.activationCode = activationCode;
        this.userId = userId;
    }
}
