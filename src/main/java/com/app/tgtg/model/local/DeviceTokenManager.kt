/*
 * Supplies a per-installation identifier. On first use it writes a random UUID to an INSTALLATION
 * file in the app's files directory, reads that file back on later runs, and then caches the value
 * in memory. Calls lock on the object, so concurrent first calls cannot write two different ids.
 */
package com.app.tgtg.model.local

import android.content.Context
import com.crashlytics.android.Crashlytics
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

object DeviceTokenManager {

    private var installationId: String? = null

    @JvmStatic fun getDeviceToken(context: Context): String {
        synchronized(this) {
            if (installationId == null) {
                val installation = File(context.filesDir, "INSTALLATION")
                try {
                    installationId = if (!installation.exists()) createInstallationId(installation) else readInstallationId(installation)
                } catch (ex: Exception) {
                    Crashlytics.logException(ex)
                    throw RuntimeException(ex)
                }

            }
            return installationId!!
        }
    }

    private fun createInstallationId(installation: File): String {
        val id = UUID.randomUUID().toString()
        FileOutputStream(installation).writer().use {
            it.write(id)
        }
        return id
    }

    private fun readInstallationId(installation: File): String {
        // readText returns the whole file, which holds exactly the UUID text written by
        // createInstallationId.
        return FileInputStream(installation).reader().use {
            it.readText()
        }
    }
}
