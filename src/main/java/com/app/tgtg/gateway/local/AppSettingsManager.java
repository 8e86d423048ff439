/*
 * Keeps one AppSettings object in memory and mirrors it as JSON text in the preferences that
 * LibFile manages, using Jackson for both directions. init must be called with a Context first: it
 * loads and parses the stored JSON, and until then nothing can be loaded or persisted.
 * updateSettings replaces the in-memory copy and writes it back, while getSettings falls back to a
 * default AppSettings when nothing was loaded.
 */
package com.app.tgtg.gateway.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.AppSettings;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AppSettingsManager {

    @Nullable
    private static AppSettingsManager instance;

    @Nullable
    private AppSettings settings;

    @Nullable
    private Context context;

    public static AppSettingsManager getInstance() {
        if (AppSettingsManager.instance == null)
            AppSettingsManager.instance = new AppSettingsManager();
        return AppSettingsManager.instance;
    }

    @Nullable
    private AppSettings loadSettings() {
        if (context != null) {
            String settingsString = LibFile.getInstance(context).getAppSettings();
            if  (settingsString != null) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    AppSettings settings  = mapper.readValue(settingsString, AppSettings.class);
                    return settings;
                } catch (Exception e) {
                    return null;
                }

            }
        }
        return null;
    }

    public void init(@NonNull Context context) {
        this.context = context;
        this.settings = this.loadSettings();
    }

    public void updateSettings(@NonNull AppSettings settings) {
        this.settings = settings;
        this.persistSettings(this.settings);
    }

    /**
     * A serialization failure is swallowed, which leaves the previously stored JSON in place while
     * the in-memory settings already hold the new value.
     */
    private void persistSettings(@Nullable AppSettings settings) {
        if (context != null && settings != null) {
            ObjectMapper mapper = new ObjectMapper();
            String json = null;
            try {
                json = mapper.writeValueAsString(settings);
                LibFile.getInstance(context).setAppSettings(json);
            } catch (JsonProcessingException e) {
            }
        }
    }

    @NonNull
    public AppSettings getSettings() {
        // The default created here is cached but is not written to storage until updateSettings is
        // called.
        if (this.settings == null) {
            this.settings = new AppSettings();
        }
        return this.settings;
    }
}
