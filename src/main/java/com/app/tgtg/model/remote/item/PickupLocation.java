/*
 * Pairs the coordinate and the address of the place where an item is picked up, read from JSON and
 * passed between components as a Parcelable. Either part may be missing, in which case it stays
 * null.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupLocation implements Parcelable {
    @JsonProperty("lat_lng_info")
    @Nullable
    public LatLngInfo latLngInfo;

    @JsonProperty("address")
    @Nullable
    public Address address;

    public PickupLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The coordinate is written before the address, and the Parcel constructor reads them in
        // this order, each with its own class loader.
        dest.writeParcelable(latLngInfo, flags);
        dest.writeParcelable(address, flags);
    }

    protected PickupLocation(Parcel in) {
        latLngInfo = in.readParcelable(LatLngInfo.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Creator<PickupLocation> CREATOR = new Creator<PickupLocation>() {
        @Override
        public PickupLocation createFromParcel(Parcel in) {
            return new PickupLocation(in);
        }

        @Override
        public PickupLocation[] newArray(int size) {
            return new PickupLocation[size];
        }
    };
}
