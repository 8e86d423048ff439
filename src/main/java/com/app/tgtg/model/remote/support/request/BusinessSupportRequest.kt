/*
 * Carries a business support message as JSON. Jackson maps each nullable property to the
 * snake_case key named in its annotation, so renaming a Kotlin property leaves the wire key
 * unchanged.
 */
package com.app.tgtg.model.remote.support.request

import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BusinessSupportRequest(
    @JsonProperty("message") var message: String? = null,
    @JsonProperty("subject") var subject: String? = null,
    @JsonProperty("reason") var reason: ContactReason? = null,
    @JsonProperty("user_id") var userId: String? = null,
)
