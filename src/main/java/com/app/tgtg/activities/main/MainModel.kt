/*
 * Holds the main screen's model state: an optional store filter and a receipt gateway, both set in
 * init. Filter and search text go through getFilter, which makes a default StoreFilter on first
 * use. User data, the location flag and the local file come from app-wide singletons, with the
 * search mode stored per user id. Receipts, vouchers and voucher details load asynchronously and
 * reach the caller through consumers, not return values.
 */
package com.app.tgtg.activities.main

import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailModel
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist.VoucherListModel
import com.app.tgtg.gateway.ReceiptGateway
import com.app.tgtg.gateway.local.LibFile
import com.app.tgtg.gateway.local.LocationManager
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import androidx.core.util.Consumer
import kotlinx.coroutines.launch

class MainModel(private val activity: BaseActivity, filter: StoreFilter?) : MainContract.Model {
    private val receiptGateway: ReceiptGateway
    private var filter: StoreFilter?

    override fun isRegistered(): Boolean =
        LocationManager.getInstance(activity).isLocationAvailable
    override fun getUserData(): UserData =
        UserDataManager.getInstance().userData
    /**
     * Reads the search mode stored under the current user's id; setLocationName writes the same
     * entry, so both need UserDataManager to hold user data.
     */
    override fun getLocationLabel(): String =
        getLocalFile().getSearchMode(getUserData().userId)

    /**
     * Repeated calls return the same instance until setFilter replaces it, so changes to its
     * fields, as in setSearchText, persist.
     */
    override fun getFilter(): StoreFilter {
        if (filter == null) {
            filter = StoreFilter()
        }
        return filter!!
    }

    /**
     * Uses the filter from getFilter, which creates a default one when none has been set.
     */
    override fun getSearchText(): String {
        return getFilter().searchText
    }

    override fun setSearchText(text: String) {
        getFilter().searchText = text
    }

    /**
     * Only flags the gateway; nothing is loaded here.
     */
    override fun refresh() {
        receiptGateway.markDirty()
    }

    /**
     * The consumer runs inside a coroutine launched in the activity's scope, after the gateway
     * returns, not before this method returns.
     */
    override fun loadReceipts(receiptConsumer: Consumer<List<Receipt>>) {
        activity.launch {
            val result = receiptGateway.getReceiptsReadyForPickup()
            receiptConsumer.accept(result)
        }
    }

    /**
     * Takes an RxJava Consumer, unlike the androidx Consumer used by the other loaders, and builds
     * a new VoucherListModel on every call.
     */
    override fun loadVouchers(voucherListConsumer: io.reactivex.functions.Consumer<VoucherList?>) {
        val voucherListModel = VoucherListModel(activity)
        voucherListModel.loadVouchers(voucherListConsumer)
    }

    override fun loadVoucherDetails(voucherId: String, voucherDetailsConsumer: Consumer<VoucherDetails>) {
        val voucherDetailModel = VoucherDetailModel(activity)
        // The voucher filter response is discarded by the empty lambda; only the details consumer
        // gets a result.
        voucherDetailModel.loadVoucherDetails(voucherId, voucherDetailsConsumer, Consumer<VoucherFilterResponse?> { voucherFilterResponse -> })
    }

    override fun getLocalFile(): LibFile =
        LibFile.getInstance(activity)

    override fun setFilter(filter: StoreFilter) {
        this.filter = filter
    }

    override fun setLocationName(searchMode: String) {
        getLocalFile().setSearchMode(getUserData().userId, searchMode)
    }

    init {
        this.filter = filter
        receiptGateway = ReceiptGateway(activity)
    }
}
