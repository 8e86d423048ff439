package com.app.tgtg.model.remote;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

/**
 * A country the app is offered in, with its legal links.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country {
    /**
     * ISO 3166 alpha-2 code, e.g. "DK".
     */
    @JsonProperty("iso")
    public String iso;

    @JsonProperty("terms_url")
    public @Nullable String termsUrl;

    @JsonProperty("privacy_url")
    public @Nullable String privacyUrl;

    public Country() {
    }

    /**
     * The country's name in the device language.
     */
    @JsonIgnore
    @NonNull
    public String getDisplayName() {
        return new Locale("", iso).getDisplayCountry();
    }

    @JsonIgnore
    @DrawableRes
    public int getDrawable() {
        return R.drawable.ic_bag;
    }
}
