/*
 * Drives the item screen. On creation it links itself to the view and model, then either shows the
 * passed item or asks the model to load it by id, with the model calling back onItemChanged.
 * showItem builds the module list and binds the view; for an item with nothing available it first
 * fetches nearby items so the nearby-stores module can be included. The favorite flag is held
 * locally, seeded from each shown item, flipped by toggleFavorite and sent to the model. Payment
 * error codes from checkout are mapped to an error view configuration.
 */
package com.app.tgtg.activities.itemview

import com.app.tgtg.R
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent

class ItemViewPresenter(
    private val view: ItemViewContract.View,
    private val model: ItemViewContract.Model,
    private var item: Item?,
    private val navigator: ItemViewContract.Navigator,
    itemId: String
) : ItemViewContract.Presenter {

    private var favorite = false

    init {
        // The presenter is registered on the view and model before loading starts, because the
        // model's load callback calls back into it.
        view.setPresenter(this)
        model.setPresenter(this)

        view.initUi()
        if (item != null) {
            showItem(item!!)
        } else {
            model.loadItem(itemId)
            // The loading modal stays up until showItem hides it.
            view.showLoadingModal()
        }
    }

    override fun showPaymentError(result: String) {

        val viewBuilder = PaymentErrorView.Builder()

        // Matching ignores case; codes without a branch get the generic server error, and
        // INSUFFICIENT_STOCK shows nothing.
        when (result.toUpperCase()) {

            "SOLD_OUT" -> viewBuilder
                    .setTitle(R.string.payment_error_sold_out_title)
                    .setDescription(R.string.payment_error_sold_out_description)
                    .setImage(R.drawable.image_payment_error_generic)
                    .setButtonText(R.string.payment_error_sold_out_button)
                    .setCloseOnDismiss(true)

            "INSUFFICIENT_FUNDS",
            "CARD_EXPIRED",
            "FAILED",
            "RECURRING_PAYMENT_FAILED" -> viewBuilder
                    .setTitle(R.string.payment_error_bank_tile)
                    .setDescription(R.string.payment_error_bank_description)
                    .setImage(R.drawable.image_payment_error_generic)

            "TEMPORARY_ERROR",
            "UNKNOWN_ERROR" -> viewBuilder
                    .setTitle(R.string.payment_error_server_title)
                    .setDescription(R.string.payment_error_server_description)
                    .setCloseOnDismiss(result.equals("NO_PAYMENT_METHODS_AVAILABLE", ignoreCase = true))
                    .setImage(R.drawable.image_payment_error_generic)

            "INSUFFICIENT_STOCK" -> return

            "NO_ITEMS_LEFT_IN_CAMPAIGN" -> viewBuilder
                .setTitle(R.string.payment_error_bank_tile)
                .setDescription(R.string.payment_error_voucher_limit_reached)
                .setImage(R.drawable.image_payment_error_generic)
                .setCloseOnDismiss(true)

            "SALE_CLOSED" -> viewBuilder
                .setTitle(R.string.payment_error_sales_closed_title)
                .setDescription(R.string.payment_error_sales_closed_description)
                .setImage(R.drawable.image_payment_error_generic)
                .setCloseOnDismiss(true)

            "NO_PAYMENT_METHODS_AVAILABLE" -> viewBuilder
                    .setTitle(R.string.payment_error_server_title)
                    .setDescription(R.string.payment_error_server_description)
                    .setCloseOnDismiss(result.equals("NO_PAYMENT_METHODS_AVAILABLE", ignoreCase = true))
                    .setImage(R.drawable.image_payment_error_generic)

            else -> viewBuilder
                    .setTitle(R.string.payment_error_server_title)
                    .setDescription(R.string.payment_error_server_description)
                    .setCloseOnDismiss(result.equals("NO_PAYMENT_METHODS_AVAILABLE", ignoreCase = true))
                    .setImage(R.drawable.image_payment_error_generic)
        }

        view.showPaymentError(viewBuilder.build())
    }

    override fun onPurchaseClicked() {
        // Assumes an item has been set, either passed in or loaded.
        navigator.showCheckout(item!!)
    }

    override fun onFavoriteChanged(isFavorite: Boolean) {
    }

    override fun toggleFavorite() {
        if (item == null) {
            return
        }

        // The view and the favorite result for itemId are updated before the network call, so the
        // screen shows the new state at once.
        favorite = !favorite
        view.setIsFavorite(favorite)
        view.setFavoriteResult(item!!.information.itemId!!, favorite)

        if (favorite) {
            model.addToFavorite(item!!)
        } else {
            model.removeFromFavorite(item!!)
        }
    }

    override fun onItemChanged(item: Item) {
        this.item = item
        showItem(item)
    }

    fun showItem(item: Item) {
        // With zero items available, the positive button gets the pickup-time text with false as
        // its flag, and binding waits for the nearby list; an empty list leaves the nearby module
        // out.
        if (item.itemsAvailable == 0) {
            view.setPositiveButton(model.formatPickupTime(item), false)
            view.showBottomView()
            view.showLoadingModal()
            model.getBucket(item) { response ->
                if (response.items.size != 0) {
                    model.setListData(response)
                }

                view.setData(model.getModuleViews())
                view.setItem(item)
                view.bindItemViews()
                view.setUpOnClick()
                view.hideLoadingModal()
            }

            EventTrackingManager.getInstance()
                .track(TrackingEvent.TEMP_NEWITEMVIEW__UNAVAILABLEPRODUCTPRESENTED)
        } else {
            // Any nonzero count binds immediately; only counts above zero trigger the animation
            // and available-product tracking below.
            view.setData(model.getModuleViews())
            view.setItem(item)
            view.bindItemViews()
            view.setUpOnClick()
            view.hideLoadingModal()
        }

        if (item.itemsAvailable > 0) {
            // Available
            view.animationBottomView()
            EventTrackingManager.getInstance().track(TrackingEvent.CORE_AVAILABLE_PRODUCT_PRESENTED)
        }

        // The local favorite flag is reset from each shown item, so a reload replaces any earlier
        // toggle.
        favorite = item.favorite
        view.setIsFavorite(favorite)
    }
}
