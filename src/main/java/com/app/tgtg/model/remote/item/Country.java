/*
 * Holds a country's code as Jackson reads it from JSON, ignoring unknown keys, and carries it
 * between Android components as a Parcelable through writeToParcel and the Parcel constructor
 * reached via CREATOR.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The country of a pickup address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country implements Parcelable {
    /**
     * ISO 3166 alpha-2 code, e.g. "DK".
     */
    @JsonProperty("iso_code")
    @Nullable
    public String isoCode;

    /**
     * Jackson uses this no-argument constructor to create the object before it sets isoCode.
     */
    public Country() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null isoCode is written as a null string and read back as null.
        dest.writeString(isoCode);
    }

    protected Country(Parcel in) {
        isoCode = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
