/*
 * Reads the URL list returned by a support picture upload, ignoring unknown keys.
 */
package com.app.tgtg.model.remote.support.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SupportPictureUploadResponse {
    @field:JsonProperty("urls") var urls: Array<String>? = null
}
