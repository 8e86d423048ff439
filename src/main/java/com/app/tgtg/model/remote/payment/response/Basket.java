/*
 * Checkout basket read from the server as JSON and passed between Android components as a
 * Parcelable. Jackson fills the fields from their snake_case keys and skips unknown ones.
 * writeToParcel and the Parcel constructor copy every field in one fixed order, and CREATOR
 * rebuilds the object from that parcel. getItemInformation is the only accessor and never returns
 * null.
 */
package com.app.tgtg.model.remote.payment.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.item.ItemInformation;
import com.app.tgtg.model.remote.item.PickupInterval;
import com.app.tgtg.model.remote.item.PickupLocation;
import com.app.tgtg.model.remote.item.StoreInformation;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Basket implements Parcelable {
    @JsonProperty("basket_id")
    @Nullable
    public String basketId;

    @JsonProperty("create_basket_state")
    @Nullable
    public String createBasketState;

    @JsonProperty("item_information")
    @Nullable
    private ItemInformation itemInformation;

    /**
     * Creates an empty ItemInformation on first access when none was deserialized and keeps it in
     * the field. Later calls return that same instance, and it is then also written to a parcel.
     */
    @NonNull
    public ItemInformation getItemInformation() {
        if (itemInformation == null) itemInformation = new ItemInformation();
        return itemInformation;
    }

    @JsonProperty("items_available")
    public int itemsAvailable;

    @JsonProperty("payment_options")
    @Nullable
    public List<PaymentOption> paymentOptions;

    @JsonProperty("pickup_interval")
    @Nullable
    public PickupInterval pickupInterval;

    @JsonProperty("pickup_location")
    @Nullable
    public PickupLocation pickupLocation;

    @JsonProperty("purchase_end")
    @Nullable
    public String purchaseEnd;

    @JsonProperty("sold_out_at")
    @Nullable
    public String soldOutAt;

    @JsonProperty("store_information")
    @Nullable
    public StoreInformation storeInformation;

    /**
     * Boxed Integer rather than int, so a missing limit stays null instead of becoming 0.
     */
    @JsonProperty("user_purchase_window_limit")
    public Integer userPurchaseWindowLimit;

    public Basket() {
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * A Parcel carries no field names, so this write order must match the read order in the Parcel
     * constructor exactly. A new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(basketId);
        out.writeString(createBasketState);
        // Reads the field directly rather than through the getter, so a missing item information
        // is written as null, not as an empty object.
        out.writeParcelable(itemInformation, flags);
        out.writeInt(itemsAvailable);
        out.writeTypedList(paymentOptions);
        out.writeParcelable(pickupInterval, flags);
        out.writeParcelable(pickupLocation, flags);
        out.writeString(purchaseEnd);
        out.writeString(soldOutAt);
        out.writeParcelable(storeInformation, flags);
        // the limit may be absent from the response, so it is written as a nullable value
        out.writeValue(userPurchaseWindowLimit);
    }

    protected Basket(Parcel in) {
        basketId = in.readString();
        createBasketState = in.readString();
        itemInformation = in.readParcelable(ItemInformation.class.getClassLoader());
        itemsAvailable = in.readInt();
        // createTypedArrayList returns null when a null list was written, so paymentOptions keeps
        // its null state across the parcel.
        paymentOptions = in.createTypedArrayList(PaymentOption.CREATOR);
        pickupInterval = in.readParcelable(PickupInterval.class.getClassLoader());
        pickupLocation = in.readParcelable(PickupLocation.class.getClassLoader());
        purchaseEnd = in.readString();
        soldOutAt = in.readString();
        storeInformation = in.readParcelable(StoreInformation.class.getClassLoader());
        userPurchaseWindowLimit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Basket> CREATOR = new Creator<Basket>() {
        @Override
        public Basket createFromParcel(Parcel in) {
            return new Basket(in);
        }

        @Override
        public Basket[] newArray(int size) {
            return new Basket[size];
        }
    };

}
