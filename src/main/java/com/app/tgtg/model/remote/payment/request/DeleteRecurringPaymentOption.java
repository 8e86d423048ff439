/*
 * Request body that names a saved recurring payment option to remove, identified by provider,
 * recurring id and user id.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteRecurringPaymentOption {

    @JsonProperty("payment_provider")
    @NonNull
    PaymentProvider paymentProvider;

    @JsonProperty("recurring_id")
    @NonNull
    String recurringId;

    @JsonProperty("user_id")
    @NonNull
    String userId;

    public DeleteRecurringPaymentOption(@NonNull PaymentProvider paymentProvider, @NonNull String recurringId, @NonNull String userId) {
        this.paymentProvider = paymentProvider;
        this.recurringId = recurringId;
        this.userId = userId;
    }
}
