/*
 * Defines the reasons the contact form offers, each with a label string resource returned by
 * get(), two flags and an optional topic array. Flags default to false and topics to null, so only
 * the entries that name them differ.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.model

import androidx.annotation.StringRes
import com.app.tgtg.R
import com.google.firebase.inject.Provider

/**
 * Reasons offered by SupportType. Topics, when present, start with NO_SELECTION like the reason
 * lists, because the picker never lists the first entry.
 */
enum class ContactReason(
        @StringRes private val title: Int,
        private val receiptRequired: Boolean = false,
        private val attachmentsAllowed: Boolean = false,
        val topics: Array<ContactTopic>? = null
) : Provider<Int> {
    NO_SELECTION(R.string.contact_us_no_selection),
    /**
     * Only entry with topics; every other reason returns null from topics, so callers must handle
     * null.
     */
    APP_QUESTION(R.string.contact_us_reason_app_question, attachmentsAllowed = true,
            topics = arrayOf(ContactTopic.NO_SELECTION, ContactTopic.ACCOUNT, ContactTopic.PAYMENT, ContactTopic.APP_ERROR)),
    /**
     * Only reason that both needs a receipt and allows attachments.
     */
    BAD_ORDER_EXPERIENCE(R.string.contact_us_reason_bad_order_experience, receiptRequired = true, attachmentsAllowed = true),
    BUSINESS_GENERAL_QUESTION(R.string.contact_us_reason_business_general_question),
    COMPLIMENT(R.string.contact_us_reason_compliment),
    CONSUMER_GENERAL_QUESTION(R.string.contact_us_reason_consumer_general_question),
    INVOICES(R.string.contact_us_reason_invoices),
    /**
     * Needs a receipt but allows no attachments.
     */
    MISSED_COLLECTION_WINDOW(R.string.contact_us_reason_missed_collection_window, receiptRequired = true),
    MY_STORE(R.string.contact_us_reason_my_store),
    PACKAGING(R.string.contact_us_reason_packaging),
    STORE_SUGGESTION(R.string.contact_us_reason_store_suggestion);

    /**
     * Returns the label's string resource id, not text; callers resolve it through resources.
     */
    override fun get(): Int = title

    fun requiresReceipt(): Boolean = receiptRequired

    fun allowsAttachments(): Boolean = attachmentsAllowed
}
