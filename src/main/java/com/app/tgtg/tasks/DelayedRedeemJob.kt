/*
 * Sends the redemptions stored locally under "redeemed" to the server as a background WorkManager
 * task. enqueueRedeem schedules one unique job that waits for a network connection. doWork then
 * opens DatabaseHandler and calls the redeem endpoint for each stored receipt, using that
 * receipt's user token. It deletes each receipt the server confirms, and on the first failure it
 * closes the database and asks WorkManager to retry the whole job later.
 */
package com.app.tgtg.tasks

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.tgtg.gateway.local.DatabaseHandler
import com.app.tgtg.gateway.network.TooGoodToGoApi
import kotlin.jvm.JvmStatic

class DelayedRedeemJob(
  private val context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams) {
  companion object {
    @JvmStatic
    fun enqueueRedeem() {
      // With REPLACE under the fixed name "Redeem", a new call cancels any pending redeem job, so
      // at most one is queued.
      WorkManager.getInstance()
        .enqueueUniqueWork(
          "Redeem",
          ExistingWorkPolicy.REPLACE,
          OneTimeWorkRequest.Builder(DelayedRedeemJob::class.java)
            .setConstraints(
              Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .build()
            )
            .build()
        )
    }
  }

  override fun doWork(): Result {
    val mReceipts = DatabaseHandler(context)
    val receipts = mReceipts.getReceipts("redeemed")

    for (receipt in receipts) {
      val jwtToken = mReceipts.getUserToken(receipt.autoId)
      val api = TooGoodToGoApi.getInstance()

      api.apiService.redeemStocksCall(
        receipt.userId,
        jwtToken,
        receipt.businessId,
        receipt.stockId
      ).run {
        try {
          val response = execute()
          if (response.isSuccessful && response.body() != null) {
            val postResult = response.body()!!
            // Only statusCode 1 counts as redeemed. Earlier deletions stay, so a retry resends
            // just the receipts still stored.
            if (postResult.statusCode == 1) {
              mReceipts.deleteById(receipt.autoId, "redeemed")
            } else {
              mReceipts.close()
              return Result.retry()
            }
          } else {
            mReceipts.close()
            return Result.retry()
          }
        } catch (e: Exception) {
          mReceipts.close()
          return Result.retry()
        }
      }
    }
    mReceipts.close()
    return Result.success()
  }
}
