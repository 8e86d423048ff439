/*
 * Parcelable starting state for the contact-us flow. It holds a support type, an optional preset
 * reason, topic and receipt, each with its own locked flag, and an enterFrom label.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.model

import android.os.Parcelable

import com.app.tgtg.model.remote.Receipt

import kotlinx.android.parcel.Parcelize

@Parcelize
class ContactUsEntryData(
        val supportType: SupportType = SupportType.CONSUMER,
        val reason: ContactReason? = null,
        val reasonLocked: Boolean = false,
        val topic: ContactTopic? = null,
        val topicLocked: Boolean = false,
        val receipt: Receipt? = null,
        val receiptLocked: Boolean = false,
        val enterFrom: String = "default"
) : Parcelable {
        /**
         * Only the support type is set. Reason is passed as null, and every other field keeps its
         * default.
         */
        constructor(supportType: SupportType) : this(supportType, null)

        /**
         * Sets up a consumer request tied to a receipt. Topic stays null and unlocked.
         */
        constructor(
                reason: ContactReason,
                reasonLocked: Boolean,
                receipt: Receipt,
                receiptLocked: Boolean,
                enterFrom: String
        ) : this(SupportType.CONSUMER, reason, reasonLocked, null, false, receipt, receiptLocked, enterFrom)
}
