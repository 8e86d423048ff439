/*
 * Response to a payment session request. It carries the provider session id, the payment id and a
 * result drawn from four enum values, and ignores unknown keys.
 */
package com.app.tgtg.model.remote.payment.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentSession {

    @JsonProperty("payment_provider_session_id")
    @Nullable
    public String paymentProviderSessionId;

    @JsonProperty("payment_id")
    @Nullable
    public String paymentId;

    @JsonProperty("result")
    @NonNull
    public Result result;

    /**
     * Result values are matched by their names in the JSON result key.
     */
    public enum  Result {
        SUCCESS,
        TEMPORARY_ERROR,
        USER_COUNTRY_NOT_SUPPORTED,
        FAILED
    };
}
