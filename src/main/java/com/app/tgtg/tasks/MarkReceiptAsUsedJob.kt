/*
 * Marks a receipt as used when it expires, in the same way as the cancel-window job.
 * scheduleMarkAsUsedJob schedules a persisted JobScheduler job for expireAtUtc, measured against
 * the server clock. onStartJob then sets that row's isUsed column to "1".
 */
package com.app.tgtg.tasks

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.app.tgtg.gateway.local.DatabaseHandler
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.util.TimeUtil
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class MarkReceiptAsUsedJob : JobService() {
  companion object {
    @JvmStatic
    fun scheduleMarkAsUsedJob(context: Context, receipt: Receipt) {
      val cancelTime = TimeUtil.parseUtcMillis(receipt.expireAtUtc)
      val time = cancelTime - TimeUtil.serverNowMillis(context)

      val b = PersistableBundle()
      b.putInt("AUTO_ID", receipt.autoId)
      val cm = ComponentName(
        context, MarkReceiptAsUsedJob::class.java
      )
      // Job id 2 keeps this apart from the cancel-window job, but a newer receipt still replaces a
      // pending one.
      val builder = JobInfo.Builder(2, cm)
        .setPersisted(true)
        .setExtras(b)
        .setMinimumLatency(time)
        .setOverrideDeadline(time + TimeUnit.MINUTES.toMillis(5))

      val tm = context.getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
      tm.schedule(builder.build())
    }
  }

  override fun onStartJob(params: JobParameters?): Boolean {
    val autoId = params?.extras?.getInt("AUTO_ID") ?: 0
    if (autoId != 0) {
      val handler = DatabaseHandler(this)
      handler.updateColumn(autoId, "isUsed", "1")
    }
    // False tells the system the work finished synchronously. If the job is stopped early, the
    // true from onStopJob asks for a reschedule.
    return false
  }

  override fun onStopJob(params: JobParameters?): Boolean = true
}
