/*
 * Describes the sold item as read from JSON and passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the five fields in the same order: id, category,
 * price, value, cover picture. Reading them in any other order would put the wrong bytes into each
 * field. The two Price fields and the picture are nested Parcelables, each loaded with its own
 * class loader.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.Price;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What is sold: id, category, price and the original value it replaces.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemInformation implements Parcelable {
    /**
     * Numeric, and equal to the store id.
     */
    @JsonProperty("item_id")
    @Nullable
    public String itemId;

    /**
     * 1 meal, 2 bakery, 3 speciality, 4 greens.
     */
    @JsonProperty("category")
    public int category;

    @JsonProperty("price")
    @Nullable
    public Price price;

    @JsonProperty("value")
    @Nullable
    public Price value;

    @JsonProperty("cover_picture")
    @Nullable
    private Picture coverPicture;

    public ItemInformation() {
    }

    public Picture getCoverPicture() {
        return coverPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        // Category is a primitive, so an item whose JSON lacks it keeps 0, which is not one of the
        // listed categories.
        dest.writeInt(category);
        // writeParcelable also records the class name, and a null price or value comes back as
        // null.
        dest.writeParcelable(price, flags);
        dest.writeParcelable(value, flags);
        dest.writeParcelable(coverPicture, flags);
    }

    protected ItemInformation(Parcel in) {
        itemId = in.readString();
        category = in.readInt();
        // price and value both use the Price class loader, and their order here matches
        // writeToParcel.
        price = in.readParcelable(Price.class.getClassLoader());
        value = in.readParcelable(Price.class.getClassLoader());
        coverPicture = in.readParcelable(Picture.class.getClassLoader());
    }

    public static final Creator<ItemInformation> CREATOR = new Creator<ItemInformation>() {
        @Override
        public ItemInformation createFromParcel(Parcel in) {
            return new ItemInformation(in);
        }

        @Override
        public ItemInformation[] newArray(int size) {
            return new ItemInformation[size];
        }
    };
}
