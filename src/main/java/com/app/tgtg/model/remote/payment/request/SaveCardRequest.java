/*
 * Request body pairing a payment provider with a save value. It declares no constructor, so
 * callers set both public fields directly.
 */
package com.app.tgtg.model.remote.payment.request;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveCardRequest {
    @JsonProperty("payment_provider")
    public PaymentProvider provider;
    @JsonProperty("save")
    public String saveCard;
}
