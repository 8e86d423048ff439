/*
 * Response to adding a recurring payment. It holds a single result read from the result key and
 * ignores unknown keys.
 */
package com.app.tgtg.model.remote.payment.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddRecurringPaymentResponse {

    @JsonProperty("result")
    @Nullable
    public Result result;

    public enum Result {
            SUCCESS,
            FAILED,
            TEMPORARY_ERROR
    }
}
