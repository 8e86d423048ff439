/*
 * Request body for starting a basket checkout. It carries the item count, the accepted payment
 * types, the provider and an optional saved recurring id, each under its snake_case key.
 */
package com.app.tgtg.model.remote.payment.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BasketCheckout {

    @JsonProperty("items_count")
    public int itemsCount;

    @JsonProperty("payment_types")
    @NonNull
    public PaymentType[] paymentMethods;

    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;

    @JsonProperty("recurring_id")
    @Nullable
    public String recurringId;

    @JsonProperty("return_url")
    @Nullable
   public String returnUrl;

    @JsonProperty("payment_sdk_key")
    @Nullable
    public String paymentSdkKey;

    /**
     * Only four fields are set here. returnUrl and paymentSdkKey stay null until a caller assigns
     * those public fields directly.
     */
    public BasketCheckout(int itemsCount, @NonNull PaymentType[] paymentMethods, @NonNull PaymentProvider paymentProvider, @Nullable String recurringId) {
        this.itemsCount = itemsCount;
        this.paymentMethods = paymentMethods;
        this.paymentProvider = paymentProvider;
        this.recurringId = recurringId;
    }
}
