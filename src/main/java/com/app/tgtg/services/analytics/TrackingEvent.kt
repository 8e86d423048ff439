/*
 * Lists the analytics events the app can emit. Each constant pairs the literal string exposed as
 * eventName with three per-destination flags that mark which destinations the event is meant for.
 * Core entries switch isAppsflyerEnabled on, while every Temp entry keeps the defaults. As a
 * result, only Core events have all three flags true.
 */
package com.app.tgtg.services.analytics

/**
 * Defaults leave isAppsflyerEnabled off and the other two on. No constant here overrides
 * isLeanplumEnabled or isAmplitudeEnabled, so both are true for every entry.
 */
enum class TrackingEvent(
    val eventName: String,
    val isLeanplumEnabled: Boolean = true,
    val isAppsflyerEnabled: Boolean = false,
    val isAmplitudeEnabled: Boolean = true
) {
    /**
     * Core events set only isAppsflyerEnabled, the one flag whose default differs. For example,
     * CORE_PURCHASE_COMPLETED ends up with Leanplum, AppsFlyer and Amplitude flags all true.
     */
    CORE_HEARTBEAT(eventName = "Core_Heartbeat", isAppsflyerEnabled = true),
    CORE_HEARTBEAT_REGISTERED_USER(eventName = "Core_Heartbeat_Registered_User", isAppsflyerEnabled = true),
    CORE_LANDING_PRESENTED(eventName = "Core_Landing_Presented", isAppsflyerEnabled = true),
    CORE_SIGNUP_COMPLETED(eventName = "Core_Signup_Completed", isAppsflyerEnabled = true),
    CORE_LOGGED_IN(eventName = "Core_Logged_In", isAppsflyerEnabled = true),
    CORE_SIGNUP_OPTIN_EMAIL_ACCEPTED(
        eventName = "Core_Signup_Optin_Email_Accepted", isAppsflyerEnabled = true
    ),
    CORE_AVAILABLE_PRODUCT_PRESENTED(
        eventName = "Core_Available_Product_Presented", isAppsflyerEnabled = true
    ),
    CORE_PURCHASE_STARTED(eventName = "Core_Purchase_Started", isAppsflyerEnabled = true),
    CORE_PURCHASE_COMPLETED(eventName = "Core_Purchase_Completed", isAppsflyerEnabled = true),
    CORE_PURCHASE_RATED(eventName = "Core_Purchase_Rated", isAppsflyerEnabled = true),

    /**
     * From here on only eventName is passed, so each Temp event has isAppsflyerEnabled false and
     * the other two flags true. Trailing commas in these argument lists are legal Kotlin and
     * change nothing.
     */
    TEMP_MARKETING_OPTIN_STARTED(
        eventName = "Temp_Marketing_Optin_Started",
    ),
    TEMP_MARKETING_OPTIN_ACCEPTED(
        eventName = "Temp_Marketing_Optin_Accepted",
    ),
    TEMP_GPS_OPTIN_STARTED(
        eventName = "Temp_GPS_Optin_Started",
    ),
    TEMP_GPS_OPTIN_ACCEPTED(
        eventName = "Temp_GPS_Optin_Accepted",
    ),
    /**
     * eventName is a literal, not derived from the constant name, so renaming a constant leaves
     * the exposed string unchanged.
     */
    TEMP_CHECKOUT_PRESENTED_WITH_SUBSCRIPTION(
        eventName = "Temp_Checkout_Presented_With_Subscription"
    ),
    TEMP_CHECKOUT_PRESENTED_WITHOUT_SUBSCRIPTION(
        eventName = "Temp_Checkout_Presented_Without_Subscription"
    ),
    TEMP_ALLERGENS_PRESENTED(
        eventName = "Temp_Allergens_Presented",
    ),
    TEMP_ALLERGENS_ACCEPTED(
        eventName = "Temp_Allergens_Accepted",
    ),
    /**
     * The string says "Explainervideo" where the constant says EXPLAINER, so a search for the
     * constant's wording will not find the emitted text.
     */
    TEMP_DISMISSABLE_EXPLAINER_PRESENTED(
        eventName = "Temp_Dismissable_Explainervideo_Presented",
    ),
    TEMP_DISMISSABLE_EXPLAINER_STARTED(
        eventName = "Temp_Dismissable_Explainervideo_Started",
    ),
    TEMP_DISMISSABLE_EXPLAINER_COMPLETED(
        eventName = "Temp_Dismissable_Explainervideo_Completed",

        ),
    TEMP_DISCOVER_STATE_ALMOST_THERE(
        eventName = "Temp_Discover_State_Almost_There"
    ),
    TEMP_DISCOVER_STATE_SOLD_OUT(
        eventName = "Temp_Discover_State_Sold_Out"
    ),
    TEMP_DISCOVER_STATE_LIMITED(
        eventName = "Temp_Discover_State_Limited"
    ),
    TEMP_DISCOVER_STATE_EMPTY(
        eventName = "Temp_Discover_State_Empty"
    ),
    TEMP_DISCOVER_STATE_NORMAL(
        eventName = "Temp_Discover_State_Normal"
    ),
    TEMP_TABVIEW_DISCOVER(
        eventName = "Temp_Tabview_Discover"
    ),
    TEMP_TABVIEW_LIST(
        eventName = "Temp_Tabview_List"
    ),
    TEMP_TABVIEW_MAP(
        eventName = "Temp_Tabview_Map"
    ),
    TEMP_TABVIEW_FAVOURITELIST(
        eventName = "Temp_Tabview_Favouritelist"
    ),
    /**
     * Product-presented and purchase-completed each come in five variants: the four tab surfaces
     * plus Other. These sit alongside the untagged Core versions above.
     */
    TEMP_AVAILABLE_PRODUCT_PRESENTED_DISCOVER(
        eventName = "Temp_Available_Product_Presented_Discover"
    ),
    TEMP_AVAILABLE_PRODUCT_PRESENTED_LIST(
        eventName = "Temp_Available_Product_Presented_List"
    ),
    TEMP_AVAILABLE_PRODUCT_PRESENTED_MAP(
        eventName = "Temp_Available_Product_Presented_Map"
    ),
    TEMP_AVAILABLE_PRODUCT_PRESENTED_FAVOURITELIST(
        eventName = "Temp_Available_Product_Presented_Favouritelist"
    ),
    TEMP_AVAILABLE_PRODUCT_PRESENTED_OTHER(
        eventName = "Temp_Available_Product_Presented_Other"
    ),
    TEMP_PURCHASE_COMPLETED_DISCOVER(
        eventName = "Temp_Purchase_Completed_Discover"
    ),
    TEMP_PURCHASE_COMPLETED_LIST(
        eventName = "Temp_Purchase_Completed_List"
    ),
    TEMP_PURCHASE_COMPLETED_MAP(
        eventName = "Temp_Purchase_Completed_Map"
    ),
    TEMP_PURCHASE_COMPLETED_FAVOURITELIST(
        eventName = "Temp_Purchase_Completed_Favouritelist"
    ),
    TEMP_PURCHASE_COMPLETED_OTHER(
        eventName = "Temp_Purchase_Completed_Other"
    ),
    TEMP_DISCOVER_ITEM_TOUCHED(
        eventName = "Temp_Discover_Item_Touched"
    ),
    /**
     * The constant reads SIGN_UP, but the string spells "Signup" as one word.
     */
    TEMP_STORE_SIGN_UP_STARTED(
        eventName = "Temp_Store_Signup_Started"
    ),
    TEMP_STORE_SIGN_UP_COMPLETED(
        eventName = "Temp_Store_Signup_Completed"
    ),
    /**
     * Sharing has one event per target, an Other fallback and a Presented event.
     */
    TEMP_SHARING_FACEBOOK(eventName = "Temp_Sharing_Facebook"),
    TEMP_SHARING_INSTAGRAM(eventName = "Temp_Sharing_Instagram"),
    TEMP_SHARING_SNAPCHAT(eventName = "Temp_Sharing_Snapchat"),
    TEMP_SHARING_TWITTER(eventName = "Temp_Sharing_Twitter"),
    TEMP_SHARING_OTHER(eventName = "Temp_Sharing_Other"),
    TEMP_SHARING_PRESENTED(eventName = "Temp_Sharing_Presented"),
    TEMP_NEWITEMVIEW_READMORE(
        eventName = "Temp_NewItemView_ReadMore"
    ),
    TEMP_NEWITEMVIEW_MAPCLICKED(
        eventName = "Temp_NewItemView_MapClicked"
    ),
    TEMP_NEWITEMVIEW_NEARBYBUCKETCLICKED(
        eventName = "Temp_NewItemView_NearbyBucketClicked"
    ),
    /**
     * The constant name has a doubled underscore, while eventName has a single one. Only the
     * string is exposed as the event name.
     */
    TEMP_NEWITEMVIEW__UNAVAILABLEPRODUCTPRESENTED(
        eventName = "Temp_NewItemView_UnavailableProductPresented"
    ),
    /**
     * Declaration order sets each constant's ordinal(), so inserting a constant shifts the
     * ordinals of all entries below it.
     */
    TEMP_CONTACTFORM_COMPLETED(
        eventName = "Temp_Contactform_Completed"
    ),
    TEMP_CONTACTFORM_STARTED(
        eventName = "Temp_Contactform_Started"
    ),
    TEMP_NEEDHELP_COMPLETED(
        eventName = "Temp_NeedHelp_Completed"
    ),
    TEMP_NEEDHELP_STARTED(
        eventName = "Temp_NeedHelp_Started"
    ),
    /**
     * These three events record which compensation options were offered: refund only, voucher
     * only, or both.
     */
    TEMP_COMPENSATION_PRESENTED_REFUND_ONLY(
        eventName = "Temp_Compensation_Presented_Refund_Only"
    ),
    TEMP_COMPENSATION_PRESENTED_VOUCHER_ONLY(
        eventName = "Temp_Compensation_Presented_Voucher_Only"
    ),
    TEMP_COMPENSATION_PRESENTED_REFUND_AND_VOUCHER(
        eventName = "Temp_Compensation_Presented_Refund_And_Voucher"
    ),
    TEMP_COMPENSATION_SELECTED_VOUCHER(
        eventName = "Temp_Compensation_Selected_Voucher"
    ),
    TEMP_COMPENSATION_SELECTED_REFUND(
        eventName = "Temp_Compensation_Selected_Refund"
    ),
    /**
     * The confirm group has one event for the prompt being presented and two for its answers,
     * proceeding or taking a voucher instead.
     */
    TEMP_COMPENSATION_CONFIRM_PRESENTED(
        eventName = "Temp_Compensation_Confirm_Presented"
    ),
    TEMP_COMPENSATION_CONFIRM_SELECTED_PROCEED(
        eventName = "Temp_Compensation_Confirm_Selected_Proceed"
    ),
    TEMP_COMPENSATION_CONFIRM_SELECTED_VOUCHER_INSTEAD(
        eventName = "Temp_Compensation_Confirm_Selected_Voucher_Instead"
    )
}
