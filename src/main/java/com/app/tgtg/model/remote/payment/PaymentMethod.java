/*
 * Pairs an optional payment provider with a payment type, filled from JSON and passed between
 * Android components as a Parcelable. The parcel constructor reads the fields in the order
 * writeToParcel writes them: first the type as a Serializable, then the provider as a nested
 * Parcelable through its own CREATOR.
 */
package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMethod implements Parcelable
{
    @JsonProperty("payment_provider")
    @Nullable
    public PaymentProvider paymentProvider = null;

    @JsonProperty("payment_type")
    @Nullable
    public PaymentType paymentType;

    public PaymentMethod()
    {
    }

    @Nullable
    public PaymentProvider getPaymentProvider() {
        return paymentProvider;
    }

    /**
     * Never returns null: an unset type reads as CREDITCARD. The field itself stays null, and
     * writeToParcel writes that null, not the default.
     */
    @NonNull
    public PaymentType getPaymentType() {
        if (paymentType == null)
        {
            return PaymentType.CREDITCARD;
        }
        return paymentType;
    }

    public void setPaymentProvider(@Nullable PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setPaymentType(@Nullable PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /* Parcelable*/
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeSerializable(this.paymentType);
        dest.writeParcelable(this.paymentProvider, flags);
    }

    /**
     * Must mirror the order in writeToParcel; if the two reads were swapped, the stream would be
     * misread.
     */
    protected PaymentMethod(Parcel in)
    {
        this.paymentType = (PaymentType) in.readSerializable();
        this.paymentProvider = in.readParcelable(PaymentProvider.class.getClassLoader());
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>()
    {
        @Override
        public PaymentMethod createFromParcel(Parcel source)
        {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size)
        {
            return new PaymentMethod[size];
        }
    };
}
