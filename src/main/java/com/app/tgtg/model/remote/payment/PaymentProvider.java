/*
 * Identifies a payment provider by a string id and an integer version. Both are bound from JSON
 * straight onto private fields and are exposed through getters and setters. It is parcelled as a
 * string followed by an int, and the parcel constructor reads them back in that order.
 */
package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvider implements Parcelable
{
    @JsonProperty("provider_id")
    @Nullable
    private String providerId;

    /**
     * A missing provider_version key leaves this at 0.
     */
    @JsonProperty("provider_version")
    private int providerVersion;


    public PaymentProvider() { }

    @Nullable
    public String getProviderId() {
        return providerId;
    }

    public int getProviderVersion() {
        return providerVersion;
    }

    public void setProviderId(@Nullable String providerId) {
        this.providerId = providerId;
    }

    public void setProviderVersion(int providerVersion) {
        this.providerVersion = providerVersion;
    }

    /* Parcelable implementation*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads the id before the version, so the write order and the read
        // order must change together.
        dest.writeString(this.providerId);
        dest.writeInt(this.providerVersion);
    }

    protected PaymentProvider(Parcel in) {
        this.providerId = in.readString();
        this.providerVersion = in.readInt();
    }

    public static final Creator<PaymentProvider> CREATOR = new Creator<PaymentProvider>() {
        @Override
        public PaymentProvider createFromParcel(Parcel source) {
            return new PaymentProvider(source);
        }

        @Override
        public PaymentProvider[] newArray(int size) {
            return new PaymentProvider[size];
        }
    };

}
