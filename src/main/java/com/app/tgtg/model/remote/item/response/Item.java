/*
 * Models one offer as read from JSON: the store, the item details, the pickup window and place,
 * plus per-user values such as favourite and distance. It moves between components as a
 * Parcelable, writing and reading eleven values in one fixed order. displayedParametersAreEqual
 * checks only the values a list row shows. refresh copies every field from a newly fetched Item
 * into this instance, so holders of the old reference see the new data.
 */
package com.app.tgtg.model.remote.item.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.item.ItemInformation;
import com.app.tgtg.model.remote.item.Picture;
import com.app.tgtg.model.remote.item.PickupInterval;
import com.app.tgtg.model.remote.item.PickupLocation;
import com.app.tgtg.model.remote.item.StoreInformation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * An offer of one store for its next pickup window, as seen by the requesting user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Parcelable {
    /**
     * The nested objects are private and exposed only through getters, which return null when the
     * JSON lacked them.
     */
    @JsonProperty("information")
    @Nullable
    private ItemInformation information;

    @JsonProperty("store")
    @Nullable
    private StoreInformation store;

    @JsonProperty("logo_picture")
    @Nullable
    private Picture logoPicture;

    @JsonProperty("display_name")
    @Nullable
    public String displayName;

    @JsonProperty("pickup_interval")
    @Nullable
    private PickupInterval pickupInterval;

    @JsonProperty("pickup_location")
    @Nullable
    private PickupLocation pickupLocation;

    /**
     * 0 means sold out.
     */
    @JsonProperty("items_available")
    public int itemsAvailable;

    /**
     * Whether the requesting user has the store as a favourite.
     */
    @JsonProperty("favorite")
    public boolean favorite;

    /**
     * Kilometres from the origin of the request, 0 when none was given.
     */
    @JsonProperty("distance")
    public double distance;

    /**
     * UTC time the item sold out today, null if it did not.
     */
    @JsonProperty("sold_out_at")
    @Nullable
    public String soldOutAt;

    @JsonProperty("item_is_new")
    public boolean itemIsNew;

    public Item() {
    }

    public ItemInformation getInformation() {
        return information;
    }

    public StoreInformation getStore() {
        return store;
    }

    public Picture getLogoPicture() {
        return logoPicture;
    }

    public PickupInterval getPickupInterval() {
        return pickupInterval;
    }

    public PickupLocation getPickupLocation() {
        return pickupLocation;
    }

    /**
     * Compares what a list row shows, so a row is rebound only when one of these changed.
     */
    public boolean displayedParametersAreEqual(Object o) {
        if (this == o) return true;
        if (!(o instanceof Item)) return false;
        Item other = (Item) o;
        // Distance uses Double.compare, so 0.0 and -0.0 differ and NaN equals NaN. The pickup
        // window is compared by its two strings. Only price is taken from information, and a
        // missing information counts as a null price. Store, logo and pickup location are not
        // compared, so a change only there leaves the row as it is.
        return itemsAvailable == other.itemsAvailable
                && favorite == other.favorite
                && itemIsNew == other.itemIsNew
                && Double.compare(distance, other.distance) == 0
                && Objects.equals(displayName, other.displayName)
                && Objects.equals(soldOutAt, other.soldOutAt)
                && Objects.equals(pickupInterval, other.pickupInterval)
                && Objects.equals(information == null ? null : information.price,
                        other.information == null ? null : other.information.price);
    }

    /**
     * Takes over every value of a freshly loaded copy of this item, keeping this instance.
     */
    public void refresh(Item fresh) {
        // Fields are assigned by reference, not deep-copied, so this item and fresh then share the
        // same nested objects. A null fresh throws NullPointerException on this first assignment.
        information = fresh.information;
        store = fresh.store;
        logoPicture = fresh.logoPicture;
        displayName = fresh.displayName;
        pickupInterval = fresh.pickupInterval;
        pickupLocation = fresh.pickupLocation;
        itemsAvailable = fresh.itemsAvailable;
        favorite = fresh.favorite;
        distance = fresh.distance;
        soldOutAt = fresh.soldOutAt;
        itemIsNew = fresh.itemIsNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: information, store, logo, name, interval, location, count, favourite,
        // distance, sold-out time, new flag. The Parcel constructor must read in exactly this
        // order, so a new field has to be added at the same position in both.
        dest.writeParcelable(information, flags);
        dest.writeParcelable(store, flags);
        dest.writeParcelable(logoPicture, flags);
        dest.writeString(displayName);
        dest.writeParcelable(pickupInterval, flags);
        dest.writeParcelable(pickupLocation, flags);
        dest.writeInt(itemsAvailable);
        // Booleans are stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeDouble(distance);
        dest.writeString(soldOutAt);
        dest.writeByte((byte) (itemIsNew ? 1 : 0));
    }

    protected Item(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        information = in.readParcelable(ItemInformation.class.getClassLoader());
        store = in.readParcelable(StoreInformation.class.getClassLoader());
        logoPicture = in.readParcelable(Picture.class.getClassLoader());
        displayName = in.readString();
        pickupInterval = in.readParcelable(PickupInterval.class.getClassLoader());
        pickupLocation = in.readParcelable(PickupLocation.class.getClassLoader());
        itemsAvailable = in.readInt();
        favorite = in.readByte() != 0;
        distance = in.readDouble();
        soldOutAt = in.readString();
        itemIsNew = in.readByte() != 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
