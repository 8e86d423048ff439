/*
 * Turns a deep link into the action, view, id, filter and extra fields that DeepLinkActivity reads
 * and passes on as a Parcelable extra. The link can be a URI path or a Bundle holding JSON.
 * parseUri splits the path into stored segments and dispatches on the first one to a path parser
 * that overwrites fields; getSegment guards every index, so short paths read empty strings. Fields
 * start at action "stores" and view "list", which failures reset to. The object is changed in
 * place and parseUri returns it.
 */
package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import com.app.tgtg.model.local.StoreFilter

import kotlinx.android.parcel.Parcelize

import org.json.JSONObject

@Parcelize
class DeepLinkPayload(
    var action: String = "stores",
    var view: String = "list",
    var id: String = "",
    var filter: StoreFilter? = null,
    var extra: String? = null,
    private var segments: ArrayList<String>? = null
) : Parcelable {

    /**
     * Reads the number before the first colon, e.g. "14:30" gives 14; a string without a colon or
     * with a non-number there gives 0.
     */
    private fun parseHours(hours: String): Int {
        var hoursValue = 0
        return try {
            val endHoursStr = hours.substring(0, hours.indexOf(":"))
            hoursValue = Integer.parseInt(endHoursStr)
            hoursValue
        } catch (ignored: Throwable) {
            hoursValue
        }
    }

    /**
     * Reads the number after the first colon, e.g. "14:30" gives 30 and "24:00" gives 0; with no
     * colon the whole string is parsed, and a non-number gives 0.
     */
    private fun parseMinutes(minutes: String): Int {
        var minutesValue = 0
        return try {
            val endMinutesStr = minutes.substring(minutes.indexOf(":") + 1, minutes.length)
            minutesValue = Integer.parseInt(endMinutesStr)
            minutesValue
        } catch (ignored: Throwable) {
            minutesValue
        }
    }

    /**
     * Out-of-range indexes and null segments both yield an empty string, so callers may read past
     * the end without checking.
     */
    private fun getSegment(i: Int) = segments?.let { if (it.size > i) it[i] else "" } ?: ""

    private fun getLowerSegment(i: Int) = getSegment(i).toLowerCase()

    /**
     * settings/notifications sets view "notifications"; settings/email/X sets view "email" and
     * extra X lowercased, which DeepLinkActivity compares with "opt-in". A bare settings path only
     * sets the action.
     */
    private fun parseSettingsPath() {
        action = "settings"
        segments?.let { if (it.size <= 1) return }
        when (getLowerSegment(1)) {
            "notifications" -> view = "notifications"
            "email" -> {
                view = "email"
                segments?.let { if (it.size <= 2) return }
                extra = getLowerSegment(2)
            }
        }
    }

    /**
     * receipts alone or receipts/list give "receipts"; details and rate take the id from segment
     * 2, lowercased, or empty if absent; an unknown second segment leaves the action as it was.
     */
    private fun parseReceiptsPath() {
        segments?.let {
            if (it.size <= 1) {
                action = "receipts"
                return
            }
        }
        when (getLowerSegment(1)) {
            "list" -> action = "receipts"
            "details" -> {
                action = "receiptsdetails"
                id = getLowerSegment(2)
            }
            "rate" -> {
                action = "receiptsrate"
                id = getLowerSegment(2)
            }
            "last" -> action = "receiptslast"
        }
    }

    /**
     * Reads filters starting at segment 2 and needs at least four segments. For search, segment 3
     * is the text with '+' turned into spaces and case kept, e.g. stores/list/search/green+box
     * gives "green box".
     */
    private fun parseFilterSegments() {
        segments?.let { if (it.size <= 3) return }
        when (getLowerSegment(2)) {
            "search" -> {
                action = "storesfilter"
                filter = StoreFilter(
                    searchText = getSegment(3).replace(Regex("\\+"), " ")
                )
            }
            "filter" -> {
                // An action already set to "storesfavorites" is kept, so favorites can be filtered
                // too.
                if (action == "stores") {
                    action = "storesfilter"
                }
                filter = StoreFilter()
                segments?.let {
                    // Segments after "filter" come as key/value pairs
                    for (i in 3 until it.size - 1) {
                        // Each index from 3 to the second-to-last is tested as a key and the next
                        // segment is read as its value; e.g. stores/map/filter/hidesoldout/1 has
                        // five segments, so only i = 3 runs and showOnlyAvailable becomes true.
                        when (getLowerSegment(i)) {
                            "hidesoldout" -> {
                                filter?.let { f -> f.showOnlyAvailable = getLowerSegment(i + 1) == "1" }
                            }
                            "pickupfrom" -> {
                                filter?.let { f ->
                                    f.startHours = parseHours(getLowerSegment(i + 1))
                                    f.startMinutes = parseMinutes(getLowerSegment(i + 1))
                                }
                            }
                            "pickupto" -> {
                                filter?.let { f ->
                                    f.endHours = parseHours(getLowerSegment(i + 1))
                                    f.endMinutes = parseMinutes(getLowerSegment(i + 1))
                                }
                            }
                            "storetype" -> {
                                filter?.let { f ->
                                    f.category = getLowerSegment(i + 1).toIntOrNull() ?: 0
                                    // Store types outside 0..4 and non-numbers fall back to 0.
                                    if (f.category > 4 || f.category < 0) {
                                        f.category = 0
                                    }
                                }
                            }
                            "search" -> filter?.let { f -> f.searchText = getSegment(i + 1) }
                        }
                    }
                }
            }
        }
    }

    /**
     * stores/map sets view "map", stores/list/favorites sets action "storesfavorites" with view
     * "list", and stores/details/ID sets "storesdetails" keeping the id's case; every branch then
     * reads filter segments from index 2.
     */
    private fun parseStoresPath() {
        action = "stores"
        view = "list"
        when (getLowerSegment(1)) {
            "list", "map" -> {
                when (getLowerSegment(2)) {
                    "favorites" -> action = "storesfavorites"
                    else -> {
                        action = "stores"
                        view = getLowerSegment(1)
                    }
                }
                parseFilterSegments()
            }
            "details" -> {
                segments?.let { if (it.size > 2) {
                    action = "storesdetails"
                    id = getSegment(2)
                }}
                parseFilterSegments()
            }
            else -> parseFilterSegments()
        }
    }

    /**
     * Reads a JSON object stored as a string under the "data" key; without that key the fields
     * stay as they are, and without a "filter" object only action, view and id change. Absent
     * pickup times default to "00:00" and "24:00", giving a 0:00 to 24:00 range.
     */
    fun parseBundle(bundle: Bundle) {
        try {
            if (bundle.getString("data") == null) return
            val data = JSONObject(bundle.getString("data"))
            action = data.optString("action", "stores").toLowerCase()
            view = data.optString("view", "list").toLowerCase()
            id = data.optString("id", "")
            val filterData = data.optJSONObject("filter") ?: return
            val showOnlyAvailable = filterData.optString("hidesoldout", "0") == "1"
            val pickupFromStr = filterData.optString("pickupfrom", "00:00")
            val pickupToStr = filterData.optString("pickupto", "24:00")
            var category = 0

            if (filterData.has("storetype")) {
                if (filterData.getString("storetype").isNotEmpty()) {
                    category = try {
                        (filterData.getString("storetype").toInt())
                    } catch (e: Throwable) {
                        0
                    }
                }
            }

            if (category > 4) {
                category = 0
            }

            var searchText = ""
            try {
                searchText = filterData.optString("search", "").trim()
            } catch (ignored: Throwable) {}

            filter = StoreFilter(
                showOnlyAvailable,
                parseHours(pickupFromStr),
                parseMinutes(pickupFromStr),
                parseHours(pickupToStr),
                parseMinutes(pickupToStr),
                category = category,
                searchText = searchText
            )
        } catch (ignored: Exception) {
            // Any failure, including malformed JSON, resets all four fields to their defaults.
            action = "stores"
            view = "list"
            id = ""
            filter = null
        }
    }

    /**
     * A null path, or a null host with the custom scheme, throws outside the try below; the
     * DeepLink(Uri) constructor catches it and the link stays MAIN.
     */
    fun parseUri(data: Uri): DeepLinkPayload {
        segments = ArrayList(
            data.path!!.trim().split(Regex("/")).dropLastWhile { it.isEmpty() }
        ).apply {
            // Empty strings from leading or doubled slashes are removed.
            removeAll(listOf(""))
            if (data.scheme == "toogoodtogoapp") {
                add(0, data.host!!)
            }}
        try {
            when (getLowerSegment(0)) {
                "stores" -> parseStoresPath()
                "receipts" -> parseReceiptsPath()
                "settings" -> parseSettingsPath()
                "store" -> {
                    // store/ID is a short form of stores/details/ID, with the id's case kept.
                    segments?.let { if (it.size > 1) {
                        action = "storesdetails"
                        id = getSegment(1)
                    }}
                }
                "campaign" -> {
                    // campaign needs three segments and takes the code from segment 2; segment 1
                    // is not read.
                    segments?.let { if (it.size >= 3) {
                        action = "campaigncode"
                        id = getSegment(2)
                    }}
                }
                "unlock" -> segments?.let { if (it.size >= 3) {
                    // Only unlock/hidden/ID sets an action; other unlock paths leave the defaults.
                    if (getLowerSegment(1) == "hidden") {
                        action = "unlockhidden"
                        id = getSegment(2)
                    }
                }}
            }
        } catch (ignored: Exception) {
            // A failure partway through resets only action and view; id, filter and extra keep
            // whatever was set before it.
            action = "stores"
            view = "list"
        }
        return this
    }
}
