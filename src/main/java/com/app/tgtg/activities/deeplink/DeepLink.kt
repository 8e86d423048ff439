package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class DeepLink(
    var type: DeepLinkType = DeepLinkType.MAIN,
    var payload: DeepLinkPayload? = null
) : Parcelable {

    constructor(data: Uri) : this() {
        try {
            payload = DeepLinkPayload().parseUri(data)
            type = DeepLinkType.LEANPLUM_PAYLOAD
        } catch (ignored: Throwable) {
            // A link that cannot be parsed stays a MAIN link without payload
        }
    }

    enum class DeepLinkType {
        LEANPLUM_PAYLOAD, MAIN
    }
}
