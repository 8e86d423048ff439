/*
 * List of voucher summaries from the voucher-list JSON, passed on as a Parcelable. The array is
 * written as typed Parcelables, and each element is rebuilt by Voucher.CREATOR, so each voucher's
 * null-state fallback to EXPIRED also applies here.
 */
package com.app.tgtg.model.remote.voucher.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.voucher.Voucher;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherList implements Parcelable {

    @JsonProperty("vouchers")
    @Nullable
    public Voucher[] vouchers;

    public VoucherList(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null array is written with length -1 and read back as null; an empty array stays
        // empty.
        parcel.writeTypedArray(vouchers, i);
    }

    protected VoucherList(Parcel in) {
        vouchers = in.createTypedArray(Voucher.CREATOR);
    }

    public static final Creator<VoucherList> CREATOR = new Creator<VoucherList>() {
        @Override
        public VoucherList createFromParcel(Parcel in) {
            return new VoucherList(in);
        }

        @Override
        public VoucherList[] newArray(int size) {
            return new VoucherList[size];
        }
    };
}
