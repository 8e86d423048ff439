/*
 * Base for item-view modules: a LinearLayout keeping the bound item, which subclasses display
 * through bind.
 */
package com.app.tgtg.activities.itemview.moduls

import android.content.Context
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

abstract class ModuleBaseView(context: Context) : LinearLayout(context) {
    protected var item: Item? = null
    abstract fun bind(item: Item)
}
