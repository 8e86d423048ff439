package com.app.tgtg.model.remote;

import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Per-user settings from api/app/v1/user_settings, stored as JSON by UserDataManager.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettings {
    @JsonProperty("terms_url")
    public @Nullable String termsUrl;

    @JsonProperty("privacy_url")
    public @Nullable String privacyUrl;

    @JsonProperty("blog_url")
    public @Nullable String blogUrl;

    @JsonProperty("store_signup_url")
    public @Nullable String storeSignupUrl;

    /**
     * Shown as a percentage; null hides the fee.
     */
    @JsonProperty("bank_transaction_fee")
    public @Nullable String bankTransactionFee;

    /**
     * Dial code without "+", e.g. "45".
     */
    @JsonProperty("phone_country_code_suggestion")
    public @Nullable String phoneCountryCodeSuggestion;

    @JsonProperty("bound_sw")
    public @Nullable LatLngInfo boundSW;

    @JsonProperty("bound_ne")
    public @Nullable LatLngInfo boundNE;

    public UserSettings() {
    }

    /**
     * Settings count as loaded once the server has given the terms and privacy links. A new
     * instance, as kept after a logout, is not valid.
     */
    @JsonIgnore
    public boolean isValid() {
        return termsUrl != null && !termsUrl.isEmpty() && privacyUrl != null && !privacyUrl.isEmpty();
    }
}
