package com.app.tgtg.activities.itemview

import androidx.core.util.Consumer
import com.app.tgtg.activities.itemview.moduls.ModuleBaseView
import com.app.tgtg.base.BaseView
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import java.util.ArrayList

/**
 * Groups the presenter, model, view and navigator roles for the item screen.
 */
interface ItemViewContract {

    interface Presenter {
        fun onStart()
        fun onItemSelected(item: Item)
        fun onStop()
    }

    interface Model {
        fun getItemId(item: Item): String
        fun getModules(): ArrayList<ModuleBaseView>
        fun attachPresenter(presenter: Presenter)
        /**
         * The loaded response is handed to the consumer rather than returned.
         */
        fun loadItem(item: Item, consumer: Consumer<ListItemResponse>)
        fun handleItemResponse(listItemResponse: ListItemResponse)
        fun storeItemId(itemId: String)
        fun saveItem(item: Item)
        fun removeItem(item: Item)
    }

    /**
     * The view is bound to a Presenter through BaseView.
     */
    interface View : BaseView<Presenter> {
        fun showProgress()
        fun hideProgress()
        fun showEmptyState()
        fun showPaymentError(errorView: PaymentErrorView)
        /**
         * The action string is the same key that setActionEnabled uses to enable or disable that
         * action.
         */
        fun showAction(action: String, avoidAnimation: Boolean)
        fun setActionEnabled(action: String, enabled: Boolean)
        fun hideContent()
        fun showError()
        fun finishScreen()
        fun showDetails()
        fun setData(data: ArrayList<ModuleBaseView>)
        fun setIsFavorite(isFavorite: Boolean)
        fun setItem(item: Item)
    }

    interface Navigator {
        fun navigateToItem(item: Item)
    }
}
