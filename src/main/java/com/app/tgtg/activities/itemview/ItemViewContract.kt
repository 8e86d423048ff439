/*
 * Defines the model-view-presenter contract for the item screen. The presenter reacts to purchase,
 * favorite and item changes. The model loads items and bucket data and adds or removes favorites.
 * The view renders the item, its module views, the favorite state and the bottom button, and the
 * navigator opens checkout for an item. The model receives its presenter through setPresenter,
 * while the view is typed through BaseView with this Presenter.
 */
package com.app.tgtg.activities.itemview

import androidx.core.util.Consumer
import com.app.tgtg.activities.itemview.moduls.ModuleBaseView
import com.app.tgtg.base.BaseView
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import java.util.ArrayList

interface ItemViewContract {

    interface Presenter {
        fun showPaymentError(result: String)
        fun onPurchaseClicked()
        fun onFavoriteChanged(isFavorite: Boolean)
        fun toggleFavorite()
        fun onItemChanged(item: Item)
    }

    interface Model {
        fun setPresenter(presenter: Presenter)
        fun setListData(listData: ListItemResponse)
        fun getModuleViews(): ArrayList<ModuleBaseView>
        fun formatPickupTime(item: Item): String
        fun loadItem(itemId: String)
        /**
         * The bucket result is delivered through the consumer rather than returned, so callers
         * must handle it asynchronously.
         */
        fun getBucket(item: Item, onSucces: Consumer<ListItemResponse>)
        fun addToFavorite(item: Item)
        fun removeFromFavorite(item: Item)
    }

    interface View : BaseView<Presenter> {
        fun initUi()
        fun setItem(item: Item)
        fun bindItemViews()
        fun setData(data: ArrayList<ModuleBaseView>)
        fun setIsFavorite(isFavorite: Boolean)
        /**
         * Takes the item id together with the outcome, so the view can apply the result to the
         * matching item.
         */
        fun setFavoriteResult(itemId: String, favorite: Boolean)
        /**
         * Clears the button's click listener, so setUpOnClick must follow for it to respond.
         */
        fun setPositiveButton(text: String, enabled: Boolean)
        fun setUpOnClick()
        fun showPaymentError(paymentErrorView: PaymentErrorView)
        fun showBottomView()
        fun animationBottomView()
        /**
         * showLoadingModal and hideLoadingModal are expected to be called in pairs around a
         * pending operation.
         */
        fun showLoadingModal()
        fun hideLoadingModal()
    }

    interface Navigator {
        fun showCheckout(item: Item)
    }
}
