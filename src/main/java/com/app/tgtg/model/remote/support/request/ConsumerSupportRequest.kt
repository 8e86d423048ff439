/*
 * Models a consumer support message for JSON. Beyond the message, subject, reason and user id it
 * shares with the business form, it can carry uploaded file URLs, a topic, a receipt id and
 * requested refunding types.
 */
package com.app.tgtg.model.remote.support.request

import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactTopic
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 * refundingTypes holds plain strings, not RefundType values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsumerSupportRequest(
    @JsonProperty("file_urls") var fileUrls: Array<String>? = null,
    @JsonProperty("message") var message: String? = null,
    @JsonProperty("subject") var subject: String? = null,
    @JsonProperty("reason") var reason: ContactReason? = null,
    @JsonProperty("topic") var topic: ContactTopic? = null,
    @JsonProperty("receipt_id") var receiptId: String? = null,
    @JsonProperty("refunding_types") var refundingTypes: Array<String>? = null,
    @JsonProperty("user_id") var userId: String? = null,
)
