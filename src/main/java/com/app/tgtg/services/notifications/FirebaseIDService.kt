package com.app.tgtg.services.notifications

import android.util.Log
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.util.launchAndForget
import com.leanplum.LeanplumPushFirebaseMessagingService
import kotlinx.coroutines.GlobalScope

/**
 * Retrieves firebase instance id (unique id for a particular app instance) and sends it to our backend.
 * Id can be regenerated in specific situations and that happens on this method.
 */
class FirebaseIDService : LeanplumPushFirebaseMessagingService() {
    /**
     * Called when the push token is issued or regenerated. The parent handles it first, then the
     * token is sent to the backend for the current user.
     */
    override fun onNewToken(s: String?) {
        super.onNewToken(s)

        // A null token throws here, before any backend call.
        Log.d("FirebaseIDService", "FirebaseInstanceId: ${s!!}")

        // If we have a valid user we will inform backend of the new firebaseId
        val userDataManager = UserDataManager.getInstance()
        val userData = userDataManager.userData
        // Without a valid user and user id there is no one to send the token for, so only the
        // parent sees it.
        if (!UserDataManager.getInstance().isUserValid() || userData.userId == null) return

        // The call is not awaited, so onNewToken returns before the backend call finishes.
        GlobalScope.launchAndForget {
            TooGoodToGoApi.getInstance()
                .apiService
                .updateFirebaseInstanceId(
                    userData.userId,
                    userData.userToken,
                    s
                )
        }
    }

    companion object
}
