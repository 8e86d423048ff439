/*
 * Describes the selling store as read from JSON and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor keep the same field order: id, hidden flag, tax
 * identifier, logo, location. The location is private and reached only through getStoreLocation,
 * which may return null.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The store that sells an item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreInformation implements Parcelable {
    /**
     * Numeric, and equal to the id of the store's item.
     */
    @JsonProperty("store_id")
    @Nullable
    public String storeId;

    /**
     * True for a store only listed to users who unlocked it with its code.
     */
    @JsonProperty("hidden")
    public boolean hidden;

    @JsonProperty("tax_identifier")
    @Nullable
    public String taxIdentifier;

    @JsonProperty("logo_picture")
    @Nullable
    public Picture logoPicture;

    /**
     * Jackson fills this private field directly through its annotation; code outside the class
     * reads it only through getStoreLocation.
     */
    @JsonProperty("store_location")
    @Nullable
    private StoreLocation storeLocation;

    public StoreInformation() {
    }

    public StoreLocation getStoreLocation() {
        return storeLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        // The flag is stored as byte 1 or 0, and the constructor maps any non-zero byte back to
        // true.
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(taxIdentifier);
        dest.writeParcelable(logoPicture, flags);
        dest.writeParcelable(storeLocation, flags);
    }

    protected StoreInformation(Parcel in) {
        storeId = in.readString();
        hidden = in.readByte() != 0;
        taxIdentifier = in.readString();
        // The logo and the location are nested Parcelables, each loaded with its own class loader,
        // and a null written by writeToParcel comes back as null.
        logoPicture = in.readParcelable(Picture.class.getClassLoader());
        storeLocation = in.readParcelable(StoreLocation.class.getClassLoader());
    }

    public static final Creator<StoreInformation> CREATOR = new Creator<StoreInformation>() {
        @Override
        public StoreInformation createFromParcel(Parcel in) {
            return new StoreInformation(in);
        }

        @Override
        public StoreInformation[] newArray(int size) {
            return new StoreInformation[size];
        }
    };
}
