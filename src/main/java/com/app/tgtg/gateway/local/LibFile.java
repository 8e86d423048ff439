/*
 * Wraps three SharedPreferences files in one shared instance. TGTG.PREF holds the signed-in user's
 * JSON, settings JSON, timeScrew, server time and some flags. TGTGp.PREF holds per-user location,
 * filter and prompt values whose keys are prefixed with the user id. TGTGas.PREF holds app-wide
 * flags. The constructor deletes old keys and moves older location values into the search-mode
 * key, but only when UserDataManager already knows a user id at that moment. The device id and
 * device token are fetched once and cached on the instance.
 */
package com.app.tgtg.gateway.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.model.local.DeviceTokenManager;
import com.app.tgtg.model.local.StoreFilter;

public class LibFile {
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static LibFile instance;

    @NonNull
    private final SharedPreferences locationPrefs;

    @NonNull
    private SharedPreferences userPrefs;

    @NonNull
    private final SharedPreferences generalPrefs;

    @Nullable
    private String deviceId;

    @Nullable
    private String deviceToken;

    @NonNull
    private Context context;
    // region Init
    public LibFile(@NonNull Context context) {
        this.context = context;
        // clearPrefs empties only this file. Everything in the other two files survives a clear.
        this.userPrefs = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE);

        // remove variables from sharedPreferences
        this.userPrefs.edit().remove("password").remove("access_token").remove("fb_id").remove("latitude").remove("longitude").remove("IS_BUSINESS").apply();

        // Keys here are mostly built as userId plus a suffix. A null user id becomes the literal
        // prefix null through string concatenation.
        this.locationPrefs = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE);

        this.generalPrefs = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE);

        // The migration below runs only while this instance is being built. A user who signs in
        // later never has these keys moved.
        if (UserDataManager.getInstance().getUserData().getUserId() != null) {
            String userId = UserDataManager.getInstance().getUserData().getUserId();

            // Check if a location has been stored...
            if (!this.locationPrefs.getString("location", "No selected location").equals("No selected location")) {
                // ...and no search mode has been chosen yet
                if (this.getSearchMode(userId).equals("No selected location")) {
                    // The two blocks chain. Say an old "location" of X exists and there is no
                    // search mode. This block writes X to userId_location and removes "location".
                    // apply updates the in-memory preferences at once, so the next block sees
                    // userId_location, sets the search mode to X and removes userId_location.
                    this.setLocation(userId, this.locationPrefs.getString("location", "No selected location"));
                    this.locationPrefs.edit().remove("location").apply();
                }
            }

            // Check if a location has been stored...
            if (!this.locationPrefs.getString(userId + "_location", "No selected location").equals("No selected location")) {
                // ...and no search mode has been chosen yet
                if (this.getSearchMode(userId).equals("No selected location")) {
                    // "No selected location" is the sentinel default that getSearchMode returns,
                    // and it is how an unset mode is detected.
                    this.setSearchMode(userId, this.locationPrefs.getString(userId + "_location", "No selected location"));
                    this.locationPrefs.edit().remove(userId + "_location").apply();
                }
            }

            // Remove the stored discover tab flag
            if (this.locationPrefs.getBoolean(userId + "_IsDiscoverTabPreferred", false)) {
                // Only a stored true is removed; a stored false stays in the file.
                this.locationPrefs.edit().remove(userId + "_IsDiscoverTabPreferred").apply();
            }
        }
    }
    // endregion
    // region Public Methods
    @NonNull
    public static LibFile getInstance(Context context) {
        // Only the context from the first call is used. Later calls get the existing instance and
        // ignore their argument.
        if (LibFile.instance == null) {
            LibFile.instance = new LibFile(context);
        }

        return LibFile.instance;
    }
    // endregion
    // region Getters
    public long getTimeScrew() {
        // Returns 0 until setTimeScrew has stored a value.
        return userPrefs.getLong("timeScrew", 0);
    }

    public SharedPreferences getLocationPrefs() {
        return this.locationPrefs;
    }

    public boolean hasAskedForLocation() {
        return this.generalPrefs.getBoolean("hasAskedForLocation", false);
    }

    public boolean isBusinessMode() {
        // Falls back to the user's own business flag from UserDataManager until setBusinessMode
        // stores an explicit choice. clearPrefs removes that choice again.
        return this.userPrefs.getBoolean("isBusinessMode", UserDataManager.getInstance().getUserData().isBusiness());
    }

    public void setNotifyMeWhenStoreOpens(@NonNull String userId, boolean notify) {
        this.locationPrefs.edit().putBoolean(userId + "notifyMeWhenStoreOpens", notify).apply();
    }

    public StoreFilter getStoreFilter() {
        String userId = UserDataManager.getInstance().getUserData().getUserId();

        // Key strings here must match those in saveStoreFilter exactly, including which ones use
        // an underscore. With nothing stored, the filter spans 0:00 to 24:00 with category 0,
        // empty search text and no available-only limit.
        boolean available = this.locationPrefs.getBoolean(userId + "availablePurchases", false);
        int startPickUpHour = this.locationPrefs.getInt(userId + "_pickup_time_hour_start", 0);
        int startPickUpMinute = this.locationPrefs.getInt(userId + "_pickup_time_minute_start", 0);
        int endPickUpHour = this.locationPrefs.getInt(userId + "_pickup_time_hour_end", 24);
        int endPickUpMinute = this.locationPrefs.getInt(userId + "_pickup_time_minute_end", 0);
        int category = this.locationPrefs.getInt(userId + "_filter_category", 0);
        String searchtext = this.locationPrefs.getString(userId + "searchtext", "");

        return new StoreFilter(available, startPickUpHour, startPickUpMinute, endPickUpHour, endPickUpMinute, category, searchtext);
    }

    public String getSearchMode(String userId) {
        return locationPrefs.getString(userId + "_searchMode", "No selected location");
    }

    public double getLatitude(String userId) {
        // SharedPreferences has no double type, so coordinates are kept as a double's bit pattern
        // in a long. A missing value decodes to 0.0.
        return Double.longBitsToDouble(locationPrefs.getLong(userId + "_lat", Double.doubleToLongBits(0.0)));
    }

    public double getLongitude(String userId) {
        return Double.longBitsToDouble(locationPrefs.getLong(userId + "_lng", Double.doubleToLongBits(0.0)));
    }

    public String getYourLocation(String userId) {
        // Defaults to the localized your-location text from resources.
        return locationPrefs.getString(userId + "_yourlocation", context.getResources().getString(R.string.location_picker_your_location));
    }

    public float getZoomLevel(String userId) {
        // The zoom level defaults to 15 when none is stored.
        return locationPrefs.getFloat(userId + "_zoomlvl", 15);
    }

    @NonNull
    public String getDeviceToken() {
        if (deviceToken == null) {
            // The token is fetched from DeviceTokenManager on first use and then reused for the
            // life of this instance.
            deviceToken = DeviceTokenManager.getDeviceToken(context);
        }

        return deviceToken;
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public String getDeviceId() {
        if (deviceId == null) {
            // ANDROID_ID is read once and cached, since the same instance is reused.
            deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    public String getLastSeenServerMessageUrl() {
        // Returns an empty string until a URL has been stored.
        return generalPrefs.getString("lastSeenServerMessageUrl", "");
    }

    @Nullable
    public String getUserJson() {
        return this.userPrefs.getString("userJson", null);
    }

    @Nullable
    public String getAppSettings() {
        return this.userPrefs.getString("appSettings", null);
    }

    @Nullable
    public String getUserSettingsJson() {
        return this.userPrefs.getString("userSettingsJson", null);
    }

    public String getServerTime() {
        // Returns a fixed fallback timestamp string until setServerTime stores a value.
        return userPrefs.getString("serverTime", "2018-02-28 10:06:18");
    }

    public void setTimeScrew(long timeScrew) {
        this.userPrefs.edit().putLong("timeScrew", timeScrew).apply();
    }

    public int getTrackAmplitudeNo() {
        // Returns -1 until a number has been stored.
        return generalPrefs.getInt("trackAmplitudeNo", -1);
    }
    // endregion

    // region Setters
    public void setHasAskedForLocation(boolean asked) {
        generalPrefs.edit().putBoolean("hasAskedForLocation", asked).apply();
    }

    public void setBlockApp(boolean blocked) {
        generalPrefs.edit().putBoolean("blockApp", blocked).apply();
    }

    public void saveStoreFilter(StoreFilter storeFilter) {
        String userId = UserDataManager.getInstance().getUserData().getUserId();

        // All filter fields go through one editor, so they are applied together as one batch.
        this.locationPrefs.edit()
                .putBoolean(userId + "availablePurchases", storeFilter.getShowOnlyAvailable())
                .putInt(userId + "_pickup_time_hour_start", storeFilter.getStartHours())
                .putInt(userId + "_pickup_time_minute_start", storeFilter.getStartMinutes())
                .putInt(userId + "_pickup_time_hour_end", storeFilter.getEndHours())
                .putInt(userId + "_pickup_time_minute_end", storeFilter.getEndMinutes())
                .putInt(userId + "_filter_category", storeFilter.getCategory())
                .putString(userId + "searchtext", storeFilter.getSearchText())
                .apply();
    }

    public void setSearchMode(String userId, String mode) {
        locationPrefs.edit().putString(userId + "_searchMode", mode).apply();
    }

    public void setYourLocation(String userId, String yourLocation) {
        locationPrefs.edit().putString(userId + "_yourlocation", yourLocation).apply();
    }

    public void saveCoordinates(String userId, double latitude, double longitude) {
        // Raw long bits are stored so that getLatitude and getLongitude can turn them back into
        // the exact doubles.
        locationPrefs.edit().putLong(userId + "_lat", Double.doubleToRawLongBits(latitude)).apply();
        locationPrefs.edit().putLong(userId + "_lng", Double.doubleToRawLongBits(longitude)).apply();
    }

    public void setLocation(String userId, String location) {
        // Writes the userId_location key that the constructor moves into the search mode when no
        // mode is set.
        locationPrefs.edit().putString(userId + "_location", location).apply();
    }

    public void setBusinessMode(boolean bool) {
        this.userPrefs.edit().putBoolean("isBusinessMode", bool).apply();
    }

    public void setZoomLevel(String userId, float zoomLevel) {
        locationPrefs.edit().putFloat(userId + "_zoomlvl", zoomLevel).apply();
    }

    public void setLastSeenServerMessageUrl(@NonNull String serverMessageUrl) {
        this.generalPrefs.edit().putString("lastSeenServerMessageUrl", serverMessageUrl).apply();
    }

    public void setAppSettings(@Nullable String settings) {
        // A null value removes the key, so getAppSettings then returns null and AppSettingsManager
        // falls back to defaults.
        this.userPrefs.edit().putString("appSettings", settings).apply();
    }

    public void setTrackAmplitudeNo(int trackAmplitudeNo) {
        generalPrefs.edit().putInt("trackAmplitudeNo", trackAmplitudeNo).apply();
    }

    /**
     * Stores the login response as a JSON string.
     */
    public void setUserJson(@Nullable String json) {
        // A null json removes the key instead of storing a value.
        this.userPrefs.edit().putString("userJson", json).apply();
    }

    /**
     * Stores the user settings as a JSON string.
     */
    public void setUserSettingsJson(@Nullable String json) {
        this.userPrefs.edit().putString("userSettingsJson", json).apply();
    }

    public void setShowLocationPrompt(@NonNull String userId, boolean bool) {
        // Kept in userPrefs, unlike the newsletter and phone prompts, so clearPrefs resets this
        // flag but not those two.
        userPrefs.edit().putBoolean(userId + "showLocationPrompt", bool).apply();
    }

    public void setShowNewsletterPrompt(@NonNull String userId, boolean bool) {
        // Kept in locationPrefs per user, so it survives clearPrefs.
        locationPrefs.edit().putBoolean(userId + "showNewsletterPrompt", bool).apply();
    }

    public void setShowPhonePrompt(@NonNull String userId, boolean bool) {
        locationPrefs.edit().putBoolean(userId + "showPhonePrompt", bool).apply();
    }

    public void setServerTime(String serverTime) {
        userPrefs.edit().putString("serverTime", serverTime).apply();
    }

    public void setExplainerCardDismissed(String userId, boolean bool) {
        // Stored per user and read back by isExplainerCardDismissed, which defaults to false.
        locationPrefs.edit().putBoolean(userId + "explainerCardDismissed", bool).apply();
    }

    public boolean isExplainerCardDismissed(String userId) {
        return locationPrefs.getBoolean(userId + "explainerCardDismissed", false);
    }

    public boolean isNotifyMeWhenStoreOpens(@NonNull String userId) {
        // Defaults to false until setNotifyMeWhenStoreOpens stores a choice for this user.
        return this.locationPrefs.getBoolean(userId + "notifyMeWhenStoreOpens", false);
    }

    public void clearPrefs() {
        // Clears only userPrefs: user JSON, settings JSON, timeScrew, server time, business mode
        // and location-prompt flags. The location and general files stay, and so do the cached
        // deviceId and deviceToken.
        this.userPrefs.edit().clear().apply();
    }
    // endregion
}
