package com.app.tgtg.activities.itemview.moduls

import android.content.Context
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.android.synthetic.main.item_view_description.view.*

/**
 * Item page module telling what the bag is: a surprise of the store's food that would otherwise
 * go to waste.
 */
class DescriptionModuleView(context: Context) : ModuleBaseView(context) {

    init {
        View.inflate(context, R.layout.item_view_description, this)
    }

    override fun bind(item: Item) {
        this.item = item
        tvDescription.text = context.getString(R.string.item_view_description_text, item.displayName)
    }
}
