/*
 * Response listing payment options together with a state string taken from
 * list_payment_options_state. Both fields stay null when their keys are absent.
 */
package com.app.tgtg.model.remote.payment.response;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.PaymentOption;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListPaymentOptionsResponse {
    @JsonProperty("list_payment_options_state")
    @Nullable
    public String state;

    @JsonProperty("payment_options")
    @Nullable
    public List<PaymentOption> paymentOptions;
}
