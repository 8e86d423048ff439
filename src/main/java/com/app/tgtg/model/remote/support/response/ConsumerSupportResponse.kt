package com.app.tgtg.model.remote.support.response

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Reply to a consumer ticket. A non-empty list of RefundType names offers an automatic refund,
 * chosen under refundingUuid.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsumerSupportResponse(
    @field:JsonProperty("refunding_uuid") var refundingUuid: String? = null,
    @field:JsonProperty("supported_refunding_types") var supportedRefundingTypes: List<String>? = null
) : Parcelable
