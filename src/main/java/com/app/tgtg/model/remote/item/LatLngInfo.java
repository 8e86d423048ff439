/*
 * Carries a latitude/longitude pair in degrees between JSON, Android parcels and the Maps LatLng
 * type. Jackson builds it through the annotated two-argument constructor, since there is no
 * no-argument constructor. getLatLng converts it for map use, and @JsonIgnore keeps it out of
 * JSON. equals and hashCode let two instances with identical coordinates stand in for each other
 * as map keys or set members.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

/**
 * A coordinate on the wire, in degrees.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LatLngInfo implements Parcelable {
    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("longitude")
    public double longitude;

    @JsonCreator
    public LatLngInfo(@JsonProperty("latitude") double latitude, @JsonProperty("longitude") double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @JsonIgnore
    @NonNull
    public LatLng getLatLng() {
        // A new LatLng is built on every call, so a caller can keep it without it sharing state
        // with this object.
        return new LatLng(latitude, longitude);
    }

    /**
     * Exact comparison of both coordinates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLngInfo)) return false;
        LatLngInfo that = (LatLngInfo) o;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches Double.hashCode below, so equal objects share a hash.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Example: for (1.0, 2.0) the result is 31 * hash(1.0) + hash(2.0), with int overflow
        // wrapping silently. Swapping the coordinates usually changes the hash.
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written before longitude, and the Parcel constructor reads them back in that
        // order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    protected LatLngInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LatLngInfo> CREATOR = new Creator<LatLngInfo>() {
        @Override
        public LatLngInfo createFromParcel(Parcel in) {
            return new LatLngInfo(in);
        }

        @Override
        public LatLngInfo[] newArray(int size) {
            return new LatLngInfo[size];
        }
    };
}
