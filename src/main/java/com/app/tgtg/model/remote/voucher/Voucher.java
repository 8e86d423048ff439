/*
 * Summary of one voucher, deserialized from JSON by Jackson and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: id, name, then state as its enum name. The CREATOR rebuilds instances through that
 * constructor, and arrays of Voucher are rebuilt through it as well.
 */
package com.app.tgtg.model.remote.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Voucher implements Parcelable {

    @JsonProperty("id")
    @Nullable
    public String id;

    @JsonProperty("name")
    @Nullable
    public String name;

    @JsonProperty("state")
    @Nullable
    public VoucherState state;

    public Voucher(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        // A null state is written as EXPIRED so that the read side always gets a name. A voucher
        // with no state therefore comes back with state EXPIRED.
        parcel.writeString(state != null ? state.name() : VoucherState.EXPIRED.name());
    }

    protected Voucher(Parcel in) {
        id = in.readString();
        name = in.readString();
        // valueOf throws on a null or unknown name, so this relies on the write side never leaving
        // the state empty.
        state = VoucherState.valueOf(in.readString());
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
