/*
 * Backs the receipt list screen's model with a ReceiptGateway built from the hosting activity.
 * Page loads run in a coroutine launched on the activity and pass the page's receipts to the
 * caller's consumer. Reads, marking used and expiring go straight to the gateway, and disposables
 * are handed to the activity.
 */
package com.app.tgtg.activities.tabmorestuff.receipts

import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.gateway.ReceiptGateway
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.ReceiptListResult
import com.app.tgtg.util.TimeUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class ReceiptListModel(private val activity: BaseActivity) : ReceiptListContract.Model {
    private val gateway: ReceiptGateway = ReceiptGateway(activity)

    override fun getCurrentTime(): Long = TimeUtil.serverNowMillis(activity)

    override fun loadReceipts(page: Int?, consumer: Consumer<List<Receipt>?>) {
        // A null page throws here, so callers must always pass a page number.
        fetchReceiptsFromServer(page!!, consumer)
    }

    override fun prepareReceipt(receipt: Receipt) = gateway.markReceiptAsUsed(receipt)

    override fun addDisposable(disposable: Disposable) = activity.addDisposable(disposable)

    fun fetchReceiptsFromServer(page: Int, receiptsConsumer: Consumer<List<Receipt>?>) {
        activity.launch {
            val receiptListResult: ReceiptListResult? = gateway.fetchReceiptListResult(page)
            // The gateway returns null when any exception occurred, so the consumer can receive
            // null rather than an empty list.
            receiptsConsumer.accept(receiptListResult?.info)
        }
    }

    override fun getReceipts(): List<Receipt> = gateway.getReceiptsFromTable("reciept")

    override fun expireReceipt(receipt: Receipt) = gateway.disableReceiptIsCancelable(receipt)
}
