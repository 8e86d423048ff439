/*
 * Request body listing which payment providers the client supports for a basket, together with the
 * user id.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.remote.payment.SupportedPayments;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemBasketRequest {
    @JsonProperty("supported_payment_providers")
    @NonNull
    public SupportedPayments[] supportedPaymentProviders;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * The supported-providers array is kept by reference, not copied.
     */
    public ItemBasketRequest(@NonNull SupportedPayments[] supportedPaymentProviders, @NonNull String userId) {
        this.supportedPaymentProviders = supportedPaymentProviders;
        this.userId = userId;
    }
}
