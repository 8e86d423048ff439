/*
 * Holds one store record as delivered by the remote JSON API, and also acts as a map cluster item
 * and as a Parcelable that can be passed between Android components. Jackson fills the public
 * fields by their JSON names and skips any unknown keys. The pickup window arrives as two UTC
 * strings. getStartTime and getEndTime turn these into local-time text through TimeUtil on first
 * use and cache the result in private fields. writeToParcel and the private Parcel constructor
 * must keep the same field order, because a Parcel is read back by position and not by name.
 */
package com.app.tgtg.model.remote;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.util.TimeUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Arrays;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Store implements ClusterItem, Parcelable {
    @JsonProperty("id")
    public String id;
    @JsonProperty("country_id")
    public @Nullable
    String countryId;
    @JsonProperty("country_name")
    public @Nullable
    String countryName;
    @JsonProperty("currency")
    public @Nullable
    String currency;
    @JsonProperty("business_name")
    public @Nullable
    String businessName;
    @JsonProperty("business_description")
    public @Nullable
    String businessDescription;
    @JsonProperty("business_email")
    public @Nullable
    String businessEmail;
    @JsonProperty("business_address")
    public @Nullable
    String businessAddress;
    @JsonProperty("business_website")
    public @Nullable
    String businessWebsite;
    @JsonProperty("sell_in_pickup_period")
    public @Nullable
    String sellInPickupPeriod;
    @JsonProperty("stopsales_offset")
    public @Nullable
    String stopsalesOffset;
    @JsonProperty("todays_stock")
    public int todaysStock;
    @JsonProperty("old_price")
    public double oldPrice;
    @JsonProperty("new_price")
    public double newPrice;
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("longitude")
    public double longitude;
    @JsonProperty("cover_image")
    public @Nullable
    String coverImage;
    @JsonProperty("img_path")
    public @Nullable
    String imagePath;
    @JsonProperty("thumb_path")
    public @Nullable
    String thumbPath;
    @JsonProperty("shop_status")
    public @Nullable
    String shopStatus;

    /**
     * A raw string flag that isOpen() reads; only the exact value "1" counts as open.
     */
    @JsonProperty("is_open")
    public @Nullable
    String isOpen;

    /**
     * Not bound to any JSON key. getStartTime fills this cache from currentWindowPickupStartUtc,
     * and the Parcel constructor sets it directly, so the text is not formatted again after
     * unparceling.
     */
    @Nullable
    private String startTime;
    @Nullable
    private String endTime;
    @JsonProperty("end_time_exceeded")
    public @Nullable
    String endTimeExceeded;
    @JsonProperty("distance")
    public double distance;
    @JsonProperty("fauto_id")
    public int favoriteId;
    @JsonProperty("likes")
    public int likes;
    @JsonProperty("cvr")
    public @Nullable
    String cvr;
    @JsonProperty("lastSoldOutUtc")
    public @Nullable
    String lastSoldOutUtc;
    @JsonProperty("payment_methods")
    public @Nullable
    String[] paymentMethods;
    @JsonProperty("category_id")
    public int categoryId;
    @JsonProperty("launch_date")
    public @Nullable
    String launchDate;

    @JsonProperty("pickup_day_offset")
    public int pickupDayOffset;

    /**
     * These UTC strings feed getStartTime and getEndTime. If they change after a getter has filled
     * its cache, the getter keeps returning the old formatted text.
     */
    @JsonProperty("current_window_pickup_start_utc")
    public @Nullable
    String currentWindowPickupStartUtc;
    @JsonProperty("current_window_pickup_end_utc")
    public @Nullable
    String currentWindowPickupEndUtc;


    /**
     * Builds a new LatLng on every call, so the cluster marker follows any later change to
     * latitude or longitude.
     */
    @NonNull
    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Returns null, and so does getSnippet, so a cluster marker gets no title or snippet text from
     * the store.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * Formats only while the cache is null. Once a value is stored it is reused, so the first call
     * decides the text. If the formatter returns null, the next call tries again.
     */
    public @NonNull
    String getStartTime() {
        if (startTime == null)
            startTime = TimeUtil.formatLocalTime(currentWindowPickupStartUtc);
        return startTime;
    }

    public @NonNull
    String getEndTime() {
        if (endTime == null)
            endTime = TimeUtil.formatLocalTime(currentWindowPickupEndUtc);
        return endTime;
    }

    /**
     * Only latitude and longitude are set on the Location. Accuracy, time and altitude stay unset,
     * so it is suitable for distance calculations between points.
     */
    public Location getLocation() {
        Location loc = new Location("");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        return loc;
    }

    /**
     * Examples: null gives false, "0" gives false, "1" gives true. Any other text, such as " 1" or
     * "true", also gives false.
     */
    public boolean isOpen() {
        if (isOpen == null) return false;
        return isOpen.equals("1");
    }

    @NonNull
    @Override
    public String toString() {
        // Calls getStartTime and getEndTime, so printing a store also fills the cached time
        // fields.
        return "Store{" +
                "id=" + id + "\n" +
                ", countryId='" + countryId + "\n" +
                ", countryName='" + countryName + "\n" +
                ", currency='" + currency + "\n" +
                ", businessName='" + businessName + "\n" +
                ", businessEmail='" + businessEmail + "\n" +
                ", businessAddress='" + businessAddress + "\n" +
                ", businessWebsite='" + businessWebsite + "\n" +
                ", sellInPickupPeriod='" + sellInPickupPeriod + "\n" +
                ", stopsalesOffset='" + stopsalesOffset + "\n" +
                ", todaysStock=" + todaysStock + "\n" +
                ", oldPrice=" + oldPrice + "\n" +
                ", newPrice=" + newPrice + "\n" +
                ", latitude=" + latitude + "\n" +
                ", longitude=" + longitude + "\n" +
                ", coverImage='" + coverImage + "\n" +
                ", imagePath='" + imagePath + "\n" +
                ", thumbPath='" + thumbPath + "\n" +
                ", shopStatus='" + shopStatus + "\n" +
                ", startTime='" + getStartTime() + "\n" +
                ", endTime='" + getEndTime() + "\n" +
                ", endTimeExceeded='" + endTimeExceeded + "\n" +
                ", distance=" + distance + "\n" +
                ", favoriteId=" + favoriteId + "\n" +
                ", likes=" + likes + "\n" +
                ", cvr='" + cvr + "\n" +
                ", lastSoldOutUtc='" + lastSoldOutUtc + "\n" +
                ", category_id='" + categoryId + "\n" +
                ", paymentMethods=" + Arrays.toString(paymentMethods) +
                '}';
    }

    /**
     * The Parcel constructor exists, so Java would not supply a no-argument one. Jackson needs
     * this explicit constructor to create an instance before it fills the fields.
     */
    public Store() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here must match a read in Store(Parcel) in the same order and of the same type.
     * Adding, removing or moving a field on only one side shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeString(this.currency);
        dest.writeString(this.businessName);
        dest.writeString(this.businessDescription);
        dest.writeString(this.businessEmail);
        dest.writeString(this.businessAddress);
        dest.writeString(this.businessWebsite);
        dest.writeString(this.sellInPickupPeriod);
        dest.writeString(this.stopsalesOffset);
        dest.writeInt(this.todaysStock);
        dest.writeDouble(this.oldPrice);
        dest.writeDouble(this.newPrice);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.coverImage);
        dest.writeString(this.imagePath);
        dest.writeString(this.thumbPath);
        dest.writeString(this.shopStatus);
        dest.writeString(this.isOpen);
        // Writes the formatted times through the getters, which fills the caches first. The
        // receiving copy then gets ready-made text in startTime and endTime.
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        dest.writeString(this.endTimeExceeded);
        dest.writeDouble(this.distance);
        dest.writeInt(this.favoriteId);
        dest.writeInt(this.likes);
        dest.writeString(this.cvr);
        dest.writeString(this.lastSoldOutUtc);
        // Pairs with createStringArray in the Parcel constructor, which rebuilds the array,
        // including a null array.
        dest.writeStringArray(this.paymentMethods);
        dest.writeInt(this.categoryId);
        dest.writeString(this.launchDate);
        dest.writeInt(this.pickupDayOffset);
        dest.writeString(this.currentWindowPickupStartUtc);
        dest.writeString(this.currentWindowPickupEndUtc);
    }

    /**
     * Only CREATOR calls this constructor. It reads fields in exactly the order writeToParcel
     * wrote them.
     */
    private Store(Parcel in) {
        this.id = in.readString();
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.currency = in.readString();
        this.businessName = in.readString();
        this.businessDescription = in.readString();
        this.businessEmail = in.readString();
        this.businessAddress = in.readString();
        this.businessWebsite = in.readString();
        this.sellInPickupPeriod = in.readString();
        this.stopsalesOffset = in.readString();
        this.todaysStock = in.readInt();
        this.oldPrice = in.readDouble();
        this.newPrice = in.readDouble();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.coverImage = in.readString();
        this.imagePath = in.readString();
        this.thumbPath = in.readString();
        this.shopStatus = in.readString();
        this.isOpen = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.endTimeExceeded = in.readString();
        this.distance = in.readDouble();
        this.favoriteId = in.readInt();
        this.likes = in.readInt();
        this.cvr = in.readString();
        this.lastSoldOutUtc = in.readString();
        this.paymentMethods = in.createStringArray();
        this.categoryId = in.readInt();
        this.launchDate = in.readString();
        this.pickupDayOffset = in.readInt();
        this.currentWindowPickupStartUtc = in.readString();
        this.currentWindowPickupEndUtc = in.readString();
    }

    /**
     * Android looks up this static field by name when it rebuilds a Store from a parcel or makes a
     * typed array of them.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
