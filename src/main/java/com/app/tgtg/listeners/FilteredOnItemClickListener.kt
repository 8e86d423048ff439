/*
 * FastAdapter item click listener that forwards clicks to the optional nested callback. Any click
 * arriving within a second of the last accepted one is dropped.
 */
package com.app.tgtg.listeners

import android.view.View
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.OnClickListener

class FilteredOnItemClickListener<Item : IItem<*, *>> constructor
    (private val itemClickListener: IFilteredOnItemClickListener<Item>?)
    : FilteredClickListener(), OnClickListener<Item> {

    // region OnClickListener Implementation

    override fun onClick(view: View?, adapter: IAdapter<Item>, item: Item, position: Int): Boolean {
        if (isClickAllowed) {
            itemClickListener?.onItemClick(view, adapter, item, position)
        }

        // Reports the click as handled even when the throttle dropped it, so a dropped click is
        // still treated as consumed.
        return true
    }

    // endregion

    // region Nested Class

    interface IFilteredOnItemClickListener<Item : IItem<*, *>> {
        fun onItemClick(view: View?, adapter: IAdapter<Item>, item: Item, position: Int)
    }

    // endregion
}
