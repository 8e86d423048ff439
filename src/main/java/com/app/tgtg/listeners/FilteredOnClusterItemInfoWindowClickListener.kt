/*
 * Forwards a clicked cluster item's info-window click to the consumer. Clicks are throttled per
 * instance, so a click within a second of this listener's last accepted click is dropped.
 */
package com.app.tgtg.listeners

import androidx.core.util.Consumer
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

class FilteredOnClusterItemInfoWindowClickListener<T : ClusterItem> (private val consumer: Consumer<T>)
    : FilteredClickListener(), ClusterManager.OnClusterItemInfoWindowClickListener<T> {

    // region OnClusterItemInfoWindowClickListener Implementation

    override fun onClusterItemInfoWindowClick(t: T) {
        if (isClickAllowed) {
            consumer.accept(t)
        }
    }

    // endregion
}
