/*
 * Holds a store's address and coordinate as read from JSON and passed between components as a
 * Parcelable. The address is private, filled by Jackson through its annotation and read only via
 * getAddress.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where a store is, which can differ from where its items are picked up.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreLocation implements Parcelable {
    @JsonProperty("address")
    @Nullable
    private Address address;

    @JsonProperty("lat_lng_info")
    @Nullable
    public LatLngInfo latLngInfo;

    public StoreLocation() {
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The address is written before the coordinate, the reverse of PickupLocation's order. The
        // Parcel constructor here must keep this class's own order, not the other class's.
        dest.writeParcelable(address, flags);
        dest.writeParcelable(latLngInfo, flags);
    }

    protected StoreLocation(Parcel in) {
        address = in.readParcelable(Address.class.getClassLoader());
        latLngInfo = in.readParcelable(LatLngInfo.class.getClassLoader());
    }

    public static final Creator<StoreLocation> CREATOR = new Creator<StoreLocation>() {
        @Override
        public StoreLocation createFromParcel(Parcel in) {
            return new StoreLocation(in);
        }

        @Override
        public StoreLocation[] newArray(int size) {
            return new StoreLocation[size];
        }
    };
}
