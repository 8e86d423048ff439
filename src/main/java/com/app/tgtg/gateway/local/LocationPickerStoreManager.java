/*
 * Keeps one process-wide copy of the store list last fetched for the location picker, plus a
 * one-day staleness check that callers run before fetching again.
 */
package com.app.tgtg.gateway.local;

import com.app.tgtg.model.remote.StoreListResult;

public class LocationPickerStoreManager {

    private long lastFetchTime = 0;
    private static LocationPickerStoreManager instance = new LocationPickerStoreManager();
    private StoreListResult storeListResult;

    public static LocationPickerStoreManager getInstance() {
        return instance;
    }

    public StoreListResult getStoreListResult() {
        return storeListResult;
    }

    public void setStoreListResult(StoreListResult storeListResult) {
        this.storeListResult = storeListResult;
    }

    // Records the time and returns true when the stored result is older than a day or missing.
    public boolean shouldRefresh(long now) {
        // Example: after a fetch at time t, a call at t+86,400,001 ms refreshes. A zero
        // lastFetchTime, a null result or an empty info list also refresh, whatever the time.
        if (now - lastFetchTime > (24 * 60 * 60 * 1000) || lastFetchTime == 0 || storeListResult == null || storeListResult.info.size() == 0) {
            lastFetchTime = now;
            return true;
        }

        return false;
    }
}
