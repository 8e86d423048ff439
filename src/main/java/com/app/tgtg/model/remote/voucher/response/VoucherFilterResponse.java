/*
 * Store lists that limit where a voucher applies, one blacklist and one whitelist of
 * FilteredStore, read from JSON and passed on as a Parcelable. Both arrays are parceled with
 * FilteredStore's CREATOR, blacklist first and whitelist second, and the Parcel constructor reads
 * them back in that order.
 */
package com.app.tgtg.model.remote.voucher.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.voucher.FilteredStore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherFilterResponse implements Parcelable {

    @JsonProperty("blacklist")
    @Nullable
    public FilteredStore[] blacklist;

    @JsonProperty("whitelist")
    @Nullable
    public FilteredStore[] whitelist;

    public VoucherFilterResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedArray writes a length of -1 for a null array, and createTypedArray turns that
        // back into null. An absent list therefore stays null and does not become empty.
        parcel.writeTypedArray(blacklist, i);
        parcel.writeTypedArray(whitelist, i);
    }

    protected VoucherFilterResponse(Parcel in) {
        blacklist = in.createTypedArray(FilteredStore.CREATOR);
        whitelist = in.createTypedArray(FilteredStore.CREATOR);
    }

    public static final Creator<VoucherFilterResponse> CREATOR = new Creator<VoucherFilterResponse>() {
        @Override
        public VoucherFilterResponse createFromParcel(Parcel in) {
            return new VoucherFilterResponse(in);
        }

        @Override
        public VoucherFilterResponse[] newArray(int size) {
            return new VoucherFilterResponse[size];
        }
    };
}
