/*
 * Purchase receipt read from JSON. It holds ids for the item, store, user and receipt, a per-item
 * price and a total Price, an item count, a state, a refunded flag and timestamps kept as strings.
 * It is Parcelable, and its thirteen fields are written and read in one fixed sequence, so
 * writeToParcel and the parcel constructor must always change together.
 */
package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptInfo implements Parcelable
{
    /**
     * Holds the co2_info_id value as a plain int, not as a nested object.
     */
    @JsonProperty("co2_info_id")
    public int co2Info;

    @JsonProperty("item_id")
    public int itemId;

    @JsonProperty("item_price")
    @Nullable
    public Price itemPrice;

    @JsonProperty("items_count")
    public int itemCount;

    @JsonProperty("receipt_id")
    @Nullable
    public String receiptId;

    @JsonProperty("redeemed_at")
    @Nullable
    public String redeemedAt;

    @JsonProperty("reference_id")
    @Nullable
    public String referenceId;

    @JsonProperty("refunded")
    public boolean refunded;

    @JsonProperty("state")
    @Nullable
    public String state;

    /**
     * Bound to the store_id key; like the other int fields, it stays 0 when the key is missing.
     */
    @JsonProperty("store_id")
    public int businessId;

    @JsonProperty("time_of_purchase")
    @Nullable
    public String timeOfPurchase;

    @JsonProperty("total_price")
    @Nullable
    public Price totalPrice;

    @JsonProperty("user_id")
    public int userId;

    public ReceiptInfo()
    {
    }
    @Nullable
    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(@Nullable String referenceId) {
        this.referenceId = referenceId;
    }

    /* Parcelable implementation */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.co2Info);
        dest.writeInt(this.itemId);
        dest.writeParcelable(this.itemPrice, flags);
        dest.writeInt(this.itemCount);
        dest.writeString(this.receiptId);
        dest.writeString(this.redeemedAt);
        dest.writeString(this.referenceId);
        // The flag travels as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.refunded ? 1 : 0));
        dest.writeString(this.state);
        dest.writeInt(this.businessId);
        dest.writeString(this.timeOfPurchase);
        dest.writeParcelable(this.totalPrice, flags);
        dest.writeInt(this.userId);
    }

    /**
     * Reads in the same order writeToParcel writes. Adding a field on only one side shifts every
     * later value.
     */
    protected ReceiptInfo(Parcel in)
    {
        this.co2Info = in.readInt();
        this.itemId = in.readInt();
        // Nested prices come back through Price.CREATOR using Price's class loader, and a null
        // written by writeParcelable reads back as null.
        this.itemPrice = in.readParcelable(Price.class.getClassLoader());
        this.itemCount = in.readInt();
        this.receiptId = in.readString();
        this.redeemedAt = in.readString();
        this.referenceId = in.readString();
        this.refunded = in.readByte() != 0;
        this.state = in.readString();
        this.businessId = in.readInt();
        this.timeOfPurchase = in.readString();
        this.totalPrice = in.readParcelable(Price.class.getClassLoader());
        this.userId = in.readInt();
    }

    public static final Creator<ReceiptInfo> CREATOR = new Creator<ReceiptInfo>()
    {
        @Override
        public ReceiptInfo createFromParcel(Parcel source)
        {
            return new ReceiptInfo(source);
        }

        @Override
        public ReceiptInfo[] newArray(int size)
        {
            return new ReceiptInfo[size];
        }
    };
}
