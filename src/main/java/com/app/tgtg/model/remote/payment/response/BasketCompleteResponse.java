/*
 * Result of completing a basket: the purchase count, whether to prompt saving the payment as
 * recurring, receipt info, a result string and a sharing URL. The fields are filled from JSON
 * keys, and unknown keys are ignored.
 */
package com.app.tgtg.model.remote.payment.response;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.ReceiptInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BasketCompleteResponse {

    @JsonProperty("purchase_count")
    public int purchaseCount;

    /**
     * Primitive boolean, so it reads false when the key is absent.
     */
    @JsonProperty("prompt_to_save_recurring")
    public boolean askToSaveCard;

    @JsonProperty("receipt_info")
    @Nullable
    public ReceiptInfo receiptInfo;

    /**
     * Private, so other classes reach it only through the getter and setter below, whereas
     * receiptInfo and result are public fields that also have accessors.
     */
    @JsonProperty("sharing_url")
    @Nullable
    private String sharingUrl;

    @Nullable
    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    @JsonProperty("result")
    @Nullable
    public String result;


    @Nullable
    public String getResult() {
        return result;
    }

    @Nullable
    public String getSharingUrl() {
        return sharingUrl;
    }



    public void setReceiptInfo(@Nullable ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }
    public void setResult(@Nullable String result ) {
        this.result = result;
    }

    public void setSharingUrl(@Nullable String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

}
