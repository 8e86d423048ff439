/*
 * Provides data access for the auto-refund screen: it submits the refund choice, checks for an
 * active voucher, reports errors and looks up receipts ready for pickup. The API calls are wrapped
 * in withContext(Dispatchers.IO), so callers may use them from main-thread coroutines.
 * requestVoucher blocks that IO thread on blockingGet.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.content.Context

import com.app.tgtg.gateway.ReceiptGateway
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class AutoRefundModel(
    private val context: Context
) : AutoRefundContract.Model {
    private val receiptGateway = ReceiptGateway(context)

    suspend fun sendRefundChoice(consumerRefundChoiceRequest: ConsumerRefundChoiceRequest): ResponseBody? {
        return withContext(Dispatchers.IO) {
            TooGoodToGoApi.getAuthenticatedInstance()
                .getApiService()
                .submitRefundChoice(consumerRefundChoiceRequest)
        }
    }

    /**
     * Reloads the user's vouchers after a voucher refund: true once an active voucher is there.
     */
    suspend fun requestVoucher(): Boolean = withContext(Dispatchers.IO) {
        // The "== true" turns a null anywhere in the safe-call chain into false.
        TooGoodToGoApi.getAuthenticatedInstance().voucherApi
            .listVouchers(VoucherListRequest(UserDataManager.getInstance().userData.userId))
            .blockingGet()?.vouchers?.any { it.state == VoucherState.ACTIVE } == true
    }

    /**
     * Hands the throwable to the error consumer from Util.createErrorConsumer, built on this
     * model's context.
     */
    fun handleError(t: Throwable) {
        Util.createErrorConsumer(context).accept(t)
    }

    /**
     * This call is not wrapped in withContext, so it runs in the caller's coroutine context; an
     * empty list gives false.
     */
    suspend fun hasReceiptsReadyForPickup(): Boolean {
        return receiptGateway.getReceiptsReadyForPickup().isNotEmpty()
    }

}
