/*
 * Records analytics heartbeats whenever the app process returns to the foreground and, when the
 * location store reports that its data is due, reloads the list of business locations in the
 * background. The singleton managers must already be set up before the first start event arrives.
 */
package com.app.tgtg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.app.tgtg.gateway.local.LocationPickerStoreManager
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppLifecycleListener : LifecycleObserver {

    /**
     * When registered with the process lifecycle, as MainApplication does, this fires once as the
     * app comes to the foreground, not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_HEARTBEAT)
        if (UserDataManager.getInstance().isUserValid) {
            EventTrackingManager.getInstance().track(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER)
        }
        // The store manager judges staleness from the current time, and the network call is
        // started only when it says a refresh is due.
        if (LocationPickerStoreManager.getInstance().shouldRefresh(System.currentTimeMillis())) {
            GlobalScope.launch {
                try {
                    val service = TooGoodToGoApi.getInstance().apiService
                    LocationPickerStoreManager.getInstance().setStoreListResult(service.listBusinessLocations())
                } catch (e: Throwable) {
                    // failures are ignored
                }
            }
        }
    }
}
