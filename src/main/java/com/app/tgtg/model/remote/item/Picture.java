/*
 * Holds one image URL read from JSON and passed between components as a Parcelable. The URL string
 * is stored as given and never checked.
 */
package com.app.tgtg.model.remote.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image served by URL (cover or logo).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture implements Parcelable {
    @JsonProperty("current_url")
    @Nullable
    public String currentUrl;

    public Picture() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing URL is written as null and read back as null by the Parcel constructor.
        dest.writeString(currentUrl);
    }

    protected Picture(Parcel in) {
        currentUrl = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
