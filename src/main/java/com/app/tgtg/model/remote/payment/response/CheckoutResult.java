/*
 * Response to a checkout request. It holds the result string, purchase count, chosen payment
 * option, total price, provider session id, receipt info, reference id and sharing URL. Every
 * field except purchaseCount is private and reached through its getter and setter pair, while
 * Jackson reads and writes the fields directly through their @JsonProperty keys and ignores
 * unknown keys.
 */
package com.app.tgtg.model.remote.payment.response;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.payment.ReceiptInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutResult {

    @JsonProperty("result")
    @Nullable
    private String result;

    /**
     * Primitive int, so it reads as 0 when the key is absent, unlike the nullable fields around
     * it.
     */
    @JsonProperty("purchase_count")
    public int purchaseCount;

    @JsonProperty("payment_option")
    @Nullable
    private PaymentOption paymentOption;

    @JsonProperty("total_price")
    @Nullable
    private Price totalPrice;

    /**
     * Each nullable field stays null when the response omits its key, so callers must check a
     * getter's result before using it.
     */
    @JsonProperty("payment_provider_session_id")
    @Nullable
    private String paymentProviderSessionId;

    @JsonProperty("receipt_info")
    @Nullable
    private ReceiptInfo receiptInfo;

    @JsonProperty("reference_id")
    @Nullable
    private String referenceId;

    @JsonProperty("sharing_url")
    @Nullable
    private String sharingUrl;

    @Nullable
    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    @Nullable
    public String getPaymentProviderSessionId() {
        return paymentProviderSessionId;
    }

    @Nullable
    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    @Nullable
    public String getReferenceId() {
        return referenceId;
    }

    @Nullable
    public String getResult() {
        return result;
    }

    @Nullable
    public String getSharingUrl() {
        return sharingUrl;
    }

    @Nullable
    public Price getTotalPrice() {
        return totalPrice;
    }



    /**
     * Each setter only assigns its field; none validates or copies its argument.
     */
    public void setPaymentOption(@Nullable PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setPaymentProviderSessionId(@Nullable String paymentProviderSessionId) {
        this.paymentProviderSessionId = paymentProviderSessionId;
    }

    public void setReceiptInfo(@Nullable ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }

    public void setReferenceId(@Nullable String referenceId) {
        this.referenceId = referenceId;
    }

    public void setResult(@Nullable String result) {
        this.result = result;
    }

    public void setSharingUrl(@Nullable String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setTotalPrice(@Nullable Price totalPrice) {
        this.totalPrice = totalPrice;
    }
}
