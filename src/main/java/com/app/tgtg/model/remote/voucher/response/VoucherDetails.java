/*
 * Full details of one voucher, read from JSON by Jackson and passed between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * starting with filterType. Enum fields travel as their names and are rebuilt with valueOf. Null
 * enums are replaced on write (filterType by NONE, state by EXPIRED), so after a round trip
 * neither field is null. The nested price is parceled through Price's own Parcelable support.
 */
package com.app.tgtg.model.remote.voucher.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.voucher.FilterType;
import com.app.tgtg.model.remote.voucher.VoucherState;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherDetails implements Parcelable {

    @JsonProperty("id")
    @Nullable
    public String id;

    @JsonProperty("name")
    @Nullable
    public String name;

    @JsonProperty("short_description")
    @Nullable
    public String shortDescription;

    @JsonProperty("max_item_price")
    @Nullable
    public Price maxItemPrice;

    /**
     * Primitive int, so the value stays 0 when the JSON omits items_left.
     */
    @JsonProperty("items_left")
    public int itemsLeft;

    @JsonProperty("state")
    @Nullable
    public VoucherState state;

    @JsonProperty("valid_from")
    @Nullable
    public String validFrom;

    @JsonProperty("valid_to")
    @Nullable
    public String validTo;

    /**
     * Primitive int, so the value stays 0 when the JSON omits number_of_items.
     */
    @JsonProperty("number_of_items")
    public int numberOfItems;

    @JsonProperty("logo")
    @Nullable
    public String logo;

    @JsonProperty("country_id")
    @Nullable
    public String countryId;

    @JsonProperty("store_filter_type")
    public FilterType filterType;

    @JsonProperty("terms_link")
    @Nullable
    public String termsLink;

    public VoucherDetails(){

    }

    protected VoucherDetails(Parcel in) {
        // Must be the first read because filterType is the first value written. valueOf throws on
        // a null or unknown name.
        filterType = FilterType.valueOf(in.readString());
        id = in.readString();
        logo = in.readString();
        countryId = in.readString();
        // Uses Price's class loader so that Price's CREATOR can be found; a null price written by
        // writeParcelable comes back as null.
        maxItemPrice = in.readParcelable(Price.class.getClassLoader());
        itemsLeft = in.readInt();
        name = in.readString();
        numberOfItems = in.readInt();
        shortDescription = in.readString();
        // Relies on writeToParcel always writing a name; for example, a null state is read back as
        // EXPIRED.
        state = VoucherState.valueOf(in.readString());
        termsLink = in.readString();
        validFrom = in.readString();
        validTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes NONE for a null filterType so that valueOf on the read side gets a valid name.
        dest.writeString(filterType != null ? filterType.name() : FilterType.NONE.name());
        dest.writeString(id);
        dest.writeString(logo);
        dest.writeString(countryId);
        dest.writeParcelable(maxItemPrice, flags);
        dest.writeInt(itemsLeft);
        dest.writeString(name);
        dest.writeInt(numberOfItems);
        dest.writeString(shortDescription);
        // Writes EXPIRED for a null state, the same fallback that Voucher uses.
        dest.writeString(state != null ? state.name() : VoucherState.EXPIRED.name());
        dest.writeString(termsLink);
        dest.writeString(validFrom);
        dest.writeString(validTo);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoucherDetails> CREATOR = new Creator<VoucherDetails>() {
        @Override
        public VoucherDetails createFromParcel(Parcel in) {
            return new VoucherDetails(in);
        }

        @Override
        public VoucherDetails[] newArray(int size) {
            return new VoucherDetails[size];
        }
    };
}
