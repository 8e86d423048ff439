package com.app.tgtg.listeners

import android.os.SystemClock

abstract class FilteredClickListener {

    private var lastClickTime: Long = 0

    // Lets at most one click through per second
    protected val isClickAllowed: Boolean
        get() {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return false

            // Only an allowed click resets the window, so rapid taps never extend the block.
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
}
