/*
 * Module that lists nearby stores in a horizontal RecyclerView, using the ListItemResponse passed
 * at construction. bind records the current item and calls populateStores. populateStores removes
 * that item from the list and installs a new adapter on each call.
 */
package com.app.tgtg.activities.itemview.moduls

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import kotlinx.android.synthetic.main.item_view_nearby.view.*

@SuppressLint("ViewConstructor")
class NearByStoresModuleView(context: Context, val data: ListItemResponse) :
    ModuleBaseView(context) {
    // Replaced by a new adapter on every populateStores call rather than updated in place.
    private lateinit var adapter: NearByStoreAdapter

    init {
        LinearLayout.inflate(context, R.layout.item_view_nearby, this)
        store_list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(item: Item) {
        this.item = item
        populateStores(data)
    }

    // Shows every nearby store except the item currently displayed
    fun populateStores(list: ListItemResponse) {
        // With no bound item the right side is null, so only entries whose own itemId is null are
        // removed.
        val filteredItems = list.items.filter {
            it.information.itemId != item?.information?.itemId
        }
        adapter = NearByStoreAdapter(
            filteredItems,
        )
        store_list.adapter = adapter
        title.text = context.getText(R.string.item_view_nearby_title)
    }
}
