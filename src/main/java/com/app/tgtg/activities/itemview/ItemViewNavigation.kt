/*
 * Opens the embedded checkout for an item as a dialog fragment, recording a purchase-started
 * tracking event first.
 */
package com.app.tgtg.activities.itemview

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import com.app.tgtg.activities.purchase.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent

class ItemViewNavigation(private val activity: Activity, private val enterFrom: String?) :
    ItemViewContract.Navigator {

    override fun showCheckout(item: Item) {
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_PURCHASE_STARTED)

        val f = EmbeddedCheckoutFragment.newInstance(item, enterFrom)
        // The cast requires the hosting activity to be an AppCompatActivity; the fragment is shown
        // under the tag CHECKOUT.
        f.show((this.activity as AppCompatActivity).supportFragmentManager, "CHECKOUT")
    }
}
