/*
 * String variant that reads its key with getString, passing defValue as the fallback.
 */
package com.app.tgtg.util

import android.content.SharedPreferences

class SharedPreferenceStringLiveData(sharedPrefs: SharedPreferences, key: String, defValue: String) :
SharedPreferenceLiveData<String>(sharedPrefs, key, defValue) {
	override fun readFromPreferences(key: String, defValue: String): String {
		return getSharedPreferences().getString(key, defValue)!!
	}
}
