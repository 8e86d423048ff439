/*
 * Keeps the signed-in user's data and settings in memory and mirrors both as JSON in LibFile
 * storage. init must run first: it sets the context and loads both objects, and until then every
 * load and save does nothing. Setters replace the in-memory value and write it out, and
 * setUserData also notifies the observers in the list. Both getters create empty objects on
 * demand, so they never return null. Access and refresh tokens are kept when an update leaves them
 * out.
 */
package com.app.tgtg.gateway.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.UserSettings;
import com.app.tgtg.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

public class UserDataManager {
    public interface UserDataObserver {
        void onUserDataChanged();
    }

    @NonNull
    private static final UserDataManager instance = new UserDataManager();
    @Nullable
    private Context context;
    @Nullable
    private UserData userData;
    @Nullable
    private UserSettings userSettings;
    @NonNull
    private ArrayList<UserDataObserver> observers = new ArrayList<>();

    @NonNull
    public static UserDataManager getInstance() {
        return instance;
    }


    /**
     * Returns null when init has not run, nothing is stored, or the JSON does not parse as
     * UserData; a parse failure is treated the same as having no stored user.
     */
    @Nullable
    private UserData loadUserData() {
        if (context == null) {
            return null;
        }

        String json = LibFile.getInstance(context).getUserJson();
        if (json != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                return mapper.readValue(json, UserData.class);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Nullable
    private UserSettings loadUserSettings() {
        if (context == null) {
            return null;
        }

        String json = LibFile.getInstance(context).getUserSettingsJson();
        if (json != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                return mapper.readValue(json, UserSettings.class);
            } catch (Exception ignored) {
            }
        }

        return null;
    }


    private void notifyObservers() {
        // Observers run synchronously on the thread that set the data.
        for (UserDataObserver observer : observers) {
            observer.onUserDataChanged();
        }
    }

    @NonNull
    public UserData getUserData() {
        // The new empty UserData exists only in memory until a setter or setAccessToken saves it.
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new UserSettings();
        }
        return userSettings;
    }

    public boolean isUserValid() {
        return getUserData().isValid();
    }

    /**
     * User data is saved and observers are notified before settings change, so observers still see
     * the previous settings.
     */
    public void saveUserAndSettings(@Nullable UserData userData, @Nullable UserSettings userSettings) {
        setUserData(userData);
        setUserSettings(userSettings);
    }

    private void saveUserData(@Nullable UserData userData) {
        // A null userData changes only memory; the stored JSON keeps the old user, and the next
        // init reloads it.
        if (context == null || userData == null) {
            return;
        }

        String json;
        try {
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(userData);
        } catch (JsonProcessingException ignored) {
            return;
        }

        LibFile.getInstance(context).setUserJson(json);
    }

    public UserData setUserData(@Nullable UserData userData) {
        // Keep the current access and refresh tokens when the new user data does not carry them.
        if (userData != null && this.userData != null) {
            // Example: if the current user has access token "A" and refresh token "R", and the
            // incoming one has an empty access token and refresh token "S", the result keeps "A"
            // and "S".
            if (Util.isNullOrEmpty(userData.getAccessToken()) && !Util.isNullOrEmpty(this.userData.getAccessToken())) {
                userData.setAccessToken(this.userData.getAccessToken());
            }

            if (Util.isNullOrEmpty(userData.getRefreshToken()) && !Util.isNullOrEmpty(this.userData.getRefreshToken())) {
                userData.setRefreshToken(this.userData.getRefreshToken());
            }
        }

        // Null is accepted here; afterwards getUserData returns a fresh empty object.
        this.userData = userData;

        saveUserData(userData);
        notifyObservers();

        return this.userData;
    }

    private void saveUserSettings(@Nullable UserSettings userSettings) {
        if (context == null || userSettings == null) {
            return;
        }

        String json;
        try {
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(userSettings);
        } catch (JsonProcessingException ignored) {
            return;
        }

        LibFile.getInstance(context).setUserSettingsJson(json);
    }

    public void setUserSettings(@Nullable UserSettings userSettings) {
        this.userSettings = userSettings;

        saveUserSettings(userSettings);
    }

    /**
     * Replaces the in-memory values with the stored ones, overwriting anything set before init.
     */
    public void init(@NonNull Context context) {
        this.context = context;

        userData = loadUserData();
        userSettings = loadUserSettings();
    }

    public void setAccessToken(String accessToken) {
        // Goes through getUserData so an empty user is created if needed, then saves without
        // notifying observers.
        getUserData().setAccessToken(accessToken);
        saveUserData(userData);
    }
}
