/*
 * Request body for registering a payment. The constructor fills all five fields, and Jackson
 * writes each one under its snake_case key. paymentId and paymentProvider are private and have no
 * accessors, so only their @JsonProperty annotations put them into the JSON.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.RecurringPaymentInformation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPayment {

    @JsonProperty("payment_id")
    @Nullable
    private String paymentId;

    @JsonProperty("payment_provider")
    @NonNull
    private PaymentProvider paymentProvider;

    @JsonProperty("payment_result")
    @NonNull
    public String paymentResult;

    /**
     * NON_NULL drops the recurring_information key entirely when no recurring data is passed,
     * rather than sending it as null.
     */
    @JsonProperty("recurring_information")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public RecurringPaymentInformation recurringPaymentInformation;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * Arguments are stored as given, with no checks or copies.
     */
    public AddPayment(@Nullable String paymentId,
                      @NonNull PaymentProvider paymentProvider,
                      @NonNull String paymentResult,
                      @Nullable RecurringPaymentInformation recurringPaymentInformation,
                      @NonNull String userId) {
        this.paymentId = paymentId;
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.recurringPaymentInformation = recurringPaymentInformation;
        this.userId = userId;
    }
}
