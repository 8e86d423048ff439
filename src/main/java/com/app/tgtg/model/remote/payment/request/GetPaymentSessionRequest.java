/*
 * Request body asking for a payment provider session. It holds the provider, the payment types to
 * offer, the SDK key, the return URL and the user id; all are marked non-null and all are set by
 * the single constructor.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPaymentSessionRequest {

    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;

    @JsonProperty("payment_types")
    @NonNull
    public PaymentType[] paymentTypes;

    @JsonProperty("payment_sdk_key")
    @NonNull
    public String paymentSdkKey;

    @JsonProperty("return_url")
    @NonNull
    public String returnUrl;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * The paymentTypes array is stored by reference, so changes a caller makes to it afterwards
     * show up in the serialized body.
     */
    public GetPaymentSessionRequest(@NonNull PaymentProvider paymentProvider, @NonNull PaymentType[] paymentTypes, @NonNull String paymentSdkKey, @NonNull String returnUrl, @NonNull String userId) {
        this.paymentProvider = paymentProvider;
        this.paymentTypes = paymentTypes;
        this.paymentSdkKey = paymentSdkKey;
        this.returnUrl = returnUrl;
        this.userId = userId;
    }
}
