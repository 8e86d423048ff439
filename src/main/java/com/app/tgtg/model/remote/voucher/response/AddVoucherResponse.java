/*
 * Result of adding a voucher: an outcome state plus the voucher's details, read from JSON by
 * Jackson and passed on as a Parcelable. Nested details are parceled through VoucherDetails' own
 * CREATOR.
 */
package com.app.tgtg.model.remote.voucher.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.voucher.AddVoucherState;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddVoucherResponse implements Parcelable {

    @JsonProperty("state")
    @Nullable
    public AddVoucherState state;

    @JsonProperty("voucher_details")
    @Nullable
    public VoucherDetails voucherDetails;

    public AddVoucherResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // state and voucherDetails go into the parcel; the constructor below reads them back
        // in the same order.
        parcel.writeValue(state);
        // Parcel.writeParcelable records a null marker when voucherDetails is null, and
        // readParcelable then returns null.
        parcel.writeParcelable(voucherDetails, i);
    }

    /**
     * Reads state and voucherDetails in the order written by writeToParcel.
     */
    protected AddVoucherResponse(Parcel in) {
        // An enum is Serializable, so writeValue stores it in serialized form and readValue
        // restores it. A null state also survives as null here, unlike Voucher, which substitutes
        // EXPIRED.
        state = (AddVoucherState) in.readValue(AddVoucherState.class.getClassLoader());
        voucherDetails = in.readParcelable(VoucherDetails.class.getClassLoader());
    }

    public static final Creator<AddVoucherResponse> CREATOR = new Creator<AddVoucherResponse>() {
        @Override
        public AddVoucherResponse createFromParcel(Parcel in) {
            return new AddVoucherResponse(in);
        }

        @Override
        public AddVoucherResponse[] newArray(int size) {
            return new AddVoucherResponse[size];
        }
    };
}
