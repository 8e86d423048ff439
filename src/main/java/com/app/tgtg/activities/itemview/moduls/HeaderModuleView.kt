/*
 * Fills the item view's header with the category name, the struck-through original value, the
 * current price and the formatted pickup window.
 */
package com.app.tgtg.activities.itemview.moduls

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.util.TimeUtil
import com.app.tgtg.util.formatPrice
import com.app.tgtg.util.Util
import kotlinx.android.synthetic.main.item_view_header.view.*

class HeaderModuleView(context: Context) : ModuleBaseView(context) {

    init {
        View.inflate(context, R.layout.item_view_header, this)
    }

    // Unlike the other modules, this bind does not store the item in the base field, so item stays
    // null here.
    override fun bind(item: Item) {
        val pickupTime = TimeUtil.formatPickupInterval(context, item.pickupInterval)

        this@HeaderModuleView.type.text = Util.getCategoryName(context, item)
        oldPrice.text = formatPrice(item.information.value, 1)
        // OR-ing the flag keeps the TextView's existing paint flags and adds the strike-through.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        newPrice.text = formatPrice(item.information.price, 1)
        this@HeaderModuleView.pickupTime.text = pickupTime
    }
}
