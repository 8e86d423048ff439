/*
 * Maps the integer "email_updated" value of an email-change response, alongside the shared
 * PostResult fields.
 */
package com.app.tgtg.model.remote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateEmailResult extends PostResult {

    @JsonProperty("email_updated")
    public int emailUpdated;
}
