/*
 * Holds a pickup window's start and end timestamps as strings, both from JSON and as a Parcelable.
 * Equality compares the two strings as text, treating nulls safely, so
 * Item.displayedParametersAreEqual can detect a changed window. The strings are never parsed here.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The pickup window as UTC timestamps ("yyyy-MM-dd HH:mm:ss").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupInterval implements Parcelable {
    @JsonProperty("pickup_from")
    @Nullable
    public String pickupFrom;

    @JsonProperty("pickup_latest")
    @Nullable
    public String pickupLatest;

    public PickupInterval() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PickupInterval)) return false;
        PickupInterval that = (PickupInterval) o;
        // Objects.equals treats two nulls as equal, so two intervals with no times are equal.
        // Because the comparison is on text, the same instant written differently counts as
        // different.
        return Objects.equals(pickupFrom, that.pickupFrom) && Objects.equals(pickupLatest, that.pickupLatest);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines both fields, nulls included, and so stays consistent with equals.
        return Objects.hash(pickupFrom, pickupLatest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start is written before end, and the Parcel constructor reads them back in this order.
        dest.writeString(pickupFrom);
        dest.writeString(pickupLatest);
    }

    protected PickupInterval(Parcel in) {
        pickupFrom = in.readString();
        pickupLatest = in.readString();
    }

    public static final Creator<PickupInterval> CREATOR = new Creator<PickupInterval>() {
        @Override
        public PickupInterval createFromParcel(Parcel in) {
            return new PickupInterval(in);
        }

        @Override
        public PickupInterval[] newArray(int size) {
            return new PickupInterval[size];
        }
    };
}
