package com.app.tgtg.activities.purchase.checkout

import android.view.View
import android.view.ViewTreeObserver

/**
 * Listener that executes the passed in function only AFTER the view has been measured, and has
 * width and height values. Has a guard to unbind itself from the tree (callback stays alive for
 * only one call).
 */
class AfterMeasuredListener(private val view: View, private val action: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Waits for a non-zero size, then unregisters before running the action, so it runs at most
     * once. If the view never gets a size, the action never runs and the listener stays attached.
     */
    override fun onGlobalLayout() {
        if (view.width > 0 && view.height > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }
}
