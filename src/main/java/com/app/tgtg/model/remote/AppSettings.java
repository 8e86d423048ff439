package com.app.tgtg.model.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Global settings from api/app/v1/app_settings, stored as JSON by AppSettingsManager.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSettings {
    /**
     * Null means no server message; "blocking" (any case) blocks the app.
     */
    @JsonProperty("open_message_type")
    public @Nullable String openMessageType;

    @JsonProperty("open_message_url")
    public @Nullable String openMessageUrl;

    @JsonProperty("countries")
    public @Nullable List<Country> countries;

    public AppSettings() {
    }

    /**
     * True for settings never loaded from the server, such as the default instance.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return countries == null || countries.isEmpty();
    }

    /**
     * The countries ordered by their name in the context's language.
     */
    @NonNull
    public ArrayList<Country> getSortedCountries(@NonNull Context context) {
        ArrayList<Country> sorted = new ArrayList<>();
        if (countries != null) {
            sorted.addAll(countries);
        }
        Collator collator = Collator.getInstance(context.getResources().getConfiguration().locale);
        Collections.sort(sorted, (left, right) -> collator.compare(left.getDisplayName(), right.getDisplayName()));
        return sorted;
    }
}
