/*
 * Pickup address read from JSON by Jackson and passed between Android components as a Parcelable.
 * Both fields may be null. The parcel holds streetAddress first and then pickupCountry, and the
 * Parcel constructor reads them back in that order.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Parcelable {
    /**
     * One line, e.g. "Main St 5, 1000 City, Country".
     */
    @JsonProperty("street_address")
    @Nullable
    public String streetAddress;

    @JsonProperty("pickup_country")
    @Nullable
    public Country pickupCountry;

    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streetAddress);
        // flags are handed on to the nested object's own writeToParcel.
        dest.writeParcelable(pickupCountry, flags);
    }

    protected Address(Parcel in) {
        streetAddress = in.readString();
        // Country's class loader is passed so the nested object can be rebuilt; a null written
        // above is read back as null.
        pickupCountry = in.readParcelable(Country.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild an Address from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
