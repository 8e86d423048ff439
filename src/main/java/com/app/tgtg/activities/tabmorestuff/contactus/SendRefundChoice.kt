/*
 * Posts a consumer's refund choice through the authenticated API on the IO dispatcher and returns
 * the result of the service call.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendRefundChoice(
    supportBody: ConsumerRefundChoiceRequest
) = withContext(Dispatchers.IO) {
    TooGoodToGoApi.getAuthenticatedInstance()
        .apiService
        .submitRefundChoice(supportBody)
}
