/*
 * RecyclerView adapter that shows a fixed list of nearby store items as cards. Each card shows a
 * cover image, logo, name, pickup window, distance, price and a status badge. Tapping a card sends
 * a tracking event and opens that item's own item view. The list is given at construction and
 * never changes, so the count is always its size.
 */
package com.app.tgtg.activities.itemview.moduls

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import com.app.tgtg.util.TimeUtil
import com.app.tgtg.util.formatPrice
import com.app.tgtg.util.formatDistance
import com.app.tgtg.util.Util
import kotlinx.android.synthetic.main.discover_store_view.view.*

class NearByStoreAdapter(
    private val items: List<Item>,
) :
    RecyclerView.Adapter<NearByStoreAdapter.BucketHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BucketHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketHolder =
        BucketHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.discover_store_view, parent, false),
        )

    // Keeps the bound item so that onClick can read its ID; binding again replaces it.
    class BucketHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private var item: Item? = null
        fun bind(item: Item) {
            this.item = item
            // The cast requires the RecyclerView to live in an Activity context, and both image
            // loaders receive that Activity.
            val act = itemView.context as Activity
            val coverPicture = item.information.coverPicture
            Util.loadImageWithColorPlaceholder(
                act,
                coverPicture.currentUrl,
                itemView.storeCoverImage,
            )
            Util.loadCircleImage(act, item.store.logoPicture.currentUrl, itemView.ivStoreLogo)
            itemView.title.text = item.displayName
            itemView.pickupTime.text = TimeUtil.formatPickupInterval(itemView.context, item.pickupInterval)
            itemView.distance.text = formatDistance(item.distance)
            itemView.price.text = formatPrice(item.information.price, 1)
            // New items get an upper-case new-store badge on a green background. Other items get
            // status text and a drawable computed for the current time. isAllCaps is set in both
            // branches because RecyclerView reuses holders across items.
            if (item.itemIsNew) {
                itemView.tvStatus.isAllCaps = true
                itemView.tvStatus.text = itemView.tvStatus.context.getString(R.string.discover_new_store_badge)
                itemView.tvStatus.background =
                    itemView.tvStatus.context.getDrawable(R.drawable.item_view_status_green)
            } else {
                itemView.tvStatus.isAllCaps = false
                itemView.tvStatus.text = Util.getItemStatusText(itemView.tvStatus.context, item, System.currentTimeMillis())
                itemView.tvStatus.background = Util.getItemStatusDrawable(itemView.tvStatus.context, item, System.currentTimeMillis())
            }
            // The holder itself is the listener, so each card's click acts on whichever item was
            // bound to it most recently.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_NEWITEMVIEW_NEARBYBUCKETCLICKED)
            val act = itemView.context as Activity
            // The listener is set only in bind, so item is set whenever a click arrives; the item
            // ID is asserted non-null.
            val itemId = item!!.information.itemId!!
            Navigation.openItemView(act, itemId, false, false)
        }
    }
}
