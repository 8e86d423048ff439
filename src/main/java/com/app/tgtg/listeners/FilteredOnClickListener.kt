/*
 * Click listener that drops any click within a second of the last one it let through. Each
 * accepted click goes first to the optional consumer, then to the optional action.
 */
package com.app.tgtg.listeners

import android.view.View
import androidx.core.util.Consumer

class FilteredOnClickListener(
    private val viewConsumer: Consumer<View>? = null
) : FilteredClickListener(), View.OnClickListener {

    private var clickAction: ((View) -> Unit)? = null

    // region Properties

    fun setClickAction(onClick: (View) -> Unit): FilteredOnClickListener {
        // Returns this so the action can be chained onto construction.
        clickAction = onClick
        return this
    }

    // endregion

    // region View.OnClickListener Implementation

    override fun onClick(v: View) {
        if (isClickAllowed) {
            viewConsumer?.accept(v)
            clickAction?.invoke(v)
        }
    }

    // endregion
}
