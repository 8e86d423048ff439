/*
 * Request body for completing a basket payment. It carries the provider, the provider's result
 * string, the user id and optional recurring payment information. The two constructors cover
 * completions with and without recurring data.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.RecurringPaymentInformation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BasketComplete {

    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;
    @JsonProperty("payment_result")
    @NonNull
    public String paymentResult;
    @JsonProperty("recurring_information")
    @NonNull
    public RecurringPaymentInformation recurringPaymentInformation;
    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * Leaves recurringPaymentInformation at its default null, so this form suits completions that
     * carry no recurring data.
     */
    public BasketComplete(@NonNull PaymentProvider paymentProvider,
                          @NonNull String paymentResult,
                         @NonNull String userId) {
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.userId = userId;
    }

    /**
     * Same as the three-argument form, but also stores the recurring payment information. In the
     * argument order, userId comes before it.
     */
    public BasketComplete(@NonNull PaymentProvider paymentProvider,
                          @NonNull String paymentResult,
                          @NonNull String userId,
                          @NonNull RecurringPaymentInformation recurringPaymentInformation) {
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.userId = userId;
        this.recurringPaymentInformation = recurringPaymentInformation;
    }
}
