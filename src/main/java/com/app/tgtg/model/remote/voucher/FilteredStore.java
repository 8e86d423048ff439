/*
 * Holds the name of a store listed in a voucher's store list, read from JSON and passed between
 * components as a Parcelable.
 */
package com.app.tgtg.model.remote.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A store named in a voucher's whitelist or blacklist.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilteredStore implements Parcelable {

    @JsonProperty("name")
    @Nullable
    public String name;

    public FilteredStore() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the name is written, and the Parcel constructor reads it back, null included.
        parcel.writeString(name);
    }

    protected FilteredStore(Parcel in) {
        name = in.readString();
    }

    public static final Creator<FilteredStore> CREATOR = new Creator<FilteredStore>() {
        @Override
        public FilteredStore createFromParcel(Parcel in) {
            return new FilteredStore(in);
        }

        @Override
        public FilteredStore[] newArray(int size) {
            return new FilteredStore[size];
        }
    };
}
