package com.app.tgtg.activities.itemview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.itemview.moduls.ModuleBaseView
import com.app.tgtg.model.remote.item.response.Item

/**
 * Lists the item screen's modules in their order, each bound to the item. Every module is a single
 * view, so its position is also its view type and its row is never used for another module.
 */
class ItemViewAdapter(private val item: Item) : RecyclerView.Adapter<ItemViewAdapter.ModuleViewHolder>() {

    private var moduleViews: List<ModuleBaseView> = emptyList()

    fun setModules(modules: ArrayList<ModuleBaseView>) {
        moduleViews = modules
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val module = moduleViews[viewType]
        module.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ModuleViewHolder(module)
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        holder.module.bind(item)
    }

    override fun getItemCount(): Int = moduleViews.size

    class ModuleViewHolder(val module: ModuleBaseView) : RecyclerView.ViewHolder(module)
}
