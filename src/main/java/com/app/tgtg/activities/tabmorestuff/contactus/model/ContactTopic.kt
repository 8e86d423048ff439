package com.app.tgtg.activities.tabmorestuff.contactus.model

import androidx.annotation.StringRes
import com.app.tgtg.R
import com.google.firebase.inject.Provider

/**
 * Sub-topics of a contact reason; get() gives the label shown in the form and used as the
 * ticket's subject.
 */
enum class ContactTopic(@StringRes private val title: Int) : Provider<Int> {
    NO_SELECTION(R.string.contact_us_no_selection),
    ACCOUNT(R.string.contact_us_topic_account),
    PAYMENT(R.string.contact_us_topic_payment),
    APP_ERROR(R.string.contact_us_topic_app_error);

    override fun get(): Int = title
}
