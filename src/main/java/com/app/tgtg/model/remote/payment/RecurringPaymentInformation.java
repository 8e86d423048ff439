package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A saved card or an active voucher, offered as a payment option.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecurringPaymentInformation implements Parcelable {
    /**
     * The saved card or voucher id, sent back as recurring_id at checkout.
     */
    @JsonProperty("recurring_id")
    @Nullable
    private String recurringId;

    /**
     * For a voucher, how many items it still pays for.
     */
    @JsonProperty("items_left")
    public int itemsLeft;

    /**
     * Last digits of a saved card.
     */
    @JsonProperty("card_last_digits")
    @Nullable
    public String cardLastDigits;

    /**
     * Name of a voucher.
     */
    @JsonProperty("name")
    @Nullable
    public String name;

    public RecurringPaymentInformation() {
    }

    @Nullable
    public String getRecurringId() {
        return recurringId;
    }

    /**
     * The voucher's name for a voucher, the masked card number for any other type.
     */
    public String getDisplayValue(PaymentType paymentType) {
        return paymentType == PaymentType.VOUCHER ? name : "**** " + cardLastDigits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recurringId);
        dest.writeInt(itemsLeft);
        dest.writeString(cardLastDigits);
        dest.writeString(name);
    }

    protected RecurringPaymentInformation(Parcel in) {
        recurringId = in.readString();
        itemsLeft = in.readInt();
        cardLastDigits = in.readString();
        name = in.readString();
    }

    public static final Creator<RecurringPaymentInformation> CREATOR = new Creator<RecurringPaymentInformation>() {
        @Override
        public RecurringPaymentInformation createFromParcel(Parcel in) {
            return new RecurringPaymentInformation(in);
        }

        @Override
        public RecurringPaymentInformation[] newArray(int size) {
            return new RecurringPaymentInformation[size];
        }
    };
}
