/*
 * Loads paged receipt lists from the server, stores them in a local database and keeps the
 * still-valid ones in memory. fetchReceiptListResult does the network call on the IO dispatcher,
 * logs out on a 401, records server time and clock offset, and saves the receipts; any exception
 * makes it return null. getReceipts then falls back to the unused database receipts.
 * getReceiptsReadyForPickup keeps its filtered first page until markDirty is called.
 */
package com.app.tgtg.gateway

import android.content.Context
import androidx.work.WorkManager
import com.app.tgtg.gateway.local.DatabaseHandler
import com.app.tgtg.gateway.local.LibFile
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.ReceiptListResult
import com.app.tgtg.services.user.UserService
import com.app.tgtg.tasks.DisableReceiptIsCancelableJob
import com.app.tgtg.tasks.MarkReceiptAsUsedJob
import com.app.tgtg.util.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiptGateway(val context: Context) {
    /**
     * Null until the first getReceiptsReadyForPickup call, then it holds the filtered first page.
     */
    private var receipts: List<Receipt>? = null
    private val database: DatabaseHandler = DatabaseHandler(context)
    // When set, the cached receipts are reloaded on the next request
    private var dirty: Boolean = false

    suspend fun fetchReceiptListResult(page: Int): ReceiptListResult? {
        return try {
            withContext(Dispatchers.IO) {
                val userData = UserDataManager.getInstance().userData
                val response =
                    TooGoodToGoApi.getInstance().apiService.listStocks(
                        userData.userId,
                        userData.userToken,
                        TimeUtil.formatNowUtc(),
                        page,
                        1
                    )
                // A 401 starts logout, but the response is still processed and returned.
                if (response?.statusCode != null && response.statusCode == 401) {
                    UserService(context).logoutAndRestart()
                }
                storeServerTime(response?.servertimeUtc)
                saveReceipts(response?.info)
                response
            }
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getReceipts(page: Int = 1): List<Receipt> =
        fetchReceiptListResult(page)?.info ?: database.getUnusedReceipts("reciept")


    private fun storeServerTime(serverTimeUtcRfc3339: String?) {
        if (serverTimeUtcRfc3339 == null) {
            return
        }
        val libFile: LibFile = LibFile.getInstance(context)
        libFile.setServerTime(serverTimeUtcRfc3339)
        // The stored offset is local minus server time: a device clock 500 ms ahead stores 500.
        libFile.setTimeScrew(System.currentTimeMillis() - TimeUtil.parseUtcMillis(
            serverTimeUtcRfc3339
        ))
    }

    fun markDirty() {
        dirty = true
    }

    private fun filterValidReceipts(receipts: List<Receipt>): List<Receipt> {
        val filteredList = mutableListOf<Receipt>()
        for (receipt in receipts) {
            // Keeps unused receipts whose expiry is strictly after the server's current time.
            if (receipt.isUnUsed &&
                (TimeUtil.parseUtcMillis(receipt.expireAtUtc) - TimeUtil.serverNowMillis(
                    context
                ) > 0)
            ) {
                filteredList.add(receipt)
            }
        }
        return filteredList
    }

    fun getReceiptsFromTable(table: String): List<Receipt> =
        database.getReceipts(table)

    fun saveReceipts(receipts: List<Receipt>?) {
        if (receipts == null) {
            return
        }
        var numberOfConflictingReceipts = 0
        for (receipt in receipts) {
            // Locally redeemed receipts keep their used state
            for (usedReceipt in getReceiptsFromTable("redeemed")) {
                if (usedReceipt.autoId == receipt.autoId) {
                    if (receipt.isUsed != usedReceipt.isUsed) {
                        numberOfConflictingReceipts += 1
                    }
                    receipt.isUsed = usedReceipt.isUsed
                }
            }
            database.insertReceipt(receipt, "reciept", null)
            // Every saved receipt gets a mark-as-used job, whatever its used state.
            markReceiptAsUsed(receipt)
        }
        // The redeemed table and the Redeem work are cleared only when no incoming receipt
        // disagreed with a local used state.
        if (numberOfConflictingReceipts == 0) {
            database.clearTable("redeemed")
            WorkManager.getInstance().cancelUniqueWork("Redeem")
        }
    }

    fun markReceiptAsUsed(receipt: Receipt) {
        MarkReceiptAsUsedJob.scheduleMarkAsUsedJob(context, receipt)
    }

    suspend fun getReceiptsReadyForPickup(): List<Receipt> {
        if (receipts == null || dirty) {
            // The flag is reset before the fetch, so a failed fetch still uses the database
            // fallback and does not retry.
            dirty = false
            receipts =
                filterValidReceipts(getReceipts(1))
        }
        // This is non-null because the branch above assigns it whenever it was null.
        return receipts!!
    }

    fun disableReceiptIsCancelable(receipt: Receipt) {
        DisableReceiptIsCancelableJob.scheduleDisableJob(context, receipt)
    }
}
