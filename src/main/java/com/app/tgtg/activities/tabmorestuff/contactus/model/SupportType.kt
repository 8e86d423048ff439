package com.app.tgtg.activities.tabmorestuff.contactus.model

/**
 * Reasons keep their declared order; NO_SELECTION comes first for both types.
 */
enum class SupportType(
        vararg val reasons: ContactReason
) {
    CONSUMER(
            ContactReason.NO_SELECTION,
            ContactReason.BAD_ORDER_EXPERIENCE,
            ContactReason.APP_QUESTION,
            ContactReason.MISSED_COLLECTION_WINDOW,
            ContactReason.STORE_SUGGESTION,
            ContactReason.CONSUMER_GENERAL_QUESTION,
            ContactReason.COMPLIMENT
    ),
    BUSINESS(
            ContactReason.NO_SELECTION,
            ContactReason.MY_STORE,
            ContactReason.PACKAGING,
            ContactReason.INVOICES,
            ContactReason.BUSINESS_GENERAL_QUESTION
    );

    /**
     * The reasons offered to users without orders, as a new array on each call. Business reasons
     * never need an order, so business support offers them all.
     */
    fun getCommonReasons(): Array<ContactReason> {
        if (this == BUSINESS) return arrayOf(*reasons)
        return arrayOf(
                ContactReason.NO_SELECTION,
                ContactReason.APP_QUESTION,
                ContactReason.STORE_SUGGESTION,
                ContactReason.CONSUMER_GENERAL_QUESTION,
                ContactReason.COMPLIMENT
        )
    }
}
