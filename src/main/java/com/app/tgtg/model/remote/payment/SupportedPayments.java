/*
 * Groups the supported payment types with one payment provider, mapped to the payment_types and
 * payment_provider JSON keys.
 */
package com.app.tgtg.model.remote.payment;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SupportedPayments
{
    @JsonProperty("payment_types")
    public PaymentType[] paymentTypes;

    @JsonProperty("payment_provider")
    public PaymentProvider supportedPaymentProviders;

    /**
     * Keeps the passed array itself, so later changes made by the caller show through.
     */
    public SupportedPayments(PaymentProvider supportedPaymentProviders, PaymentType[] paymentTypes)
    {
        this.supportedPaymentProviders = supportedPaymentProviders;
        this.paymentTypes = paymentTypes;
    }
}
