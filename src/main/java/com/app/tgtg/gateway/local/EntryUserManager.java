package com.app.tgtg.gateway.local;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.app.tgtg.model.local.EntryUser;

/**
 * Process-wide holder of the user being signed up or logged in. The wizard's activities keep it in
 * their saved state so it survives the process being recreated.
 */
public class EntryUserManager {

    private static final String KEY_ENTRY_USER = "entryUser";

    @Nullable
    private static EntryUser entryUser;

    @Nullable
    public static EntryUser getEntryUser() {
        return entryUser;
    }

    public static void setEntryUser(@Nullable EntryUser user) {
        entryUser = user;
    }

    public static void saveState(Bundle outState) {
        outState.putParcelable(KEY_ENTRY_USER, entryUser);
    }

    /**
     * A null bundle (a first start) keeps the user already held.
     */
    public static void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ENTRY_USER)) {
            entryUser = savedInstanceState.getParcelable(KEY_ENTRY_USER);
        }
    }
}
