/*
 * Exposes one SharedPreferences key as LiveData, holding the value the subclass reads through
 * readFromPreferences with defValue as the fallback. The change listener is registered only
 * between onActive and onInactive. Edits made while the LiveData is inactive are picked up by the
 * fresh read in the next onActive.
 */
package com.app.tgtg.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class SharedPreferenceLiveData<T>(
    private val sharedPrefs: SharedPreferences,
    private val key: String,
    private val defValue: T
): LiveData<T>() {
	// Re-reads the value whenever its key changes while the LiveData is active
	private val preferenceListener = object: SharedPreferences.OnSharedPreferenceChangeListener {
		override fun onSharedPreferenceChanged(preferences: SharedPreferences?, s: String?) {
			if(s == key) {
				value = readFromPreferences(key, defValue)
			}
		}
	}
	
	override fun onActive() {
		super.onActive()
		// Reading before registering gives new observers the current value even when nothing
		// changed while inactive.
		value = readFromPreferences(key, defValue)
		sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener)
	}
	
	override fun onInactive() {
		sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
		super.onInactive()
	}
	
	abstract fun readFromPreferences(key: String, defaultValue: T): T
	
	fun getSharedPreferences(): SharedPreferences {
		return sharedPrefs
	}
}
