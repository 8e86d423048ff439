/*
 * Carries one refund choice: the refunding_uuid identifier and the chosen RefundType. By default
 * Jackson writes the type as its constant name, such as "VOUCHER".
 */
package com.app.tgtg.model.remote.support.response

import com.app.tgtg.model.remote.support.RefundType
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ConsumerRefundChoiceRequest(
    @JsonProperty("refunding_uuid") var refundingUuid: String? = null,
    @JsonProperty("refunding_type") var refundingType: RefundType? = null
)
