/*
 * Mutable, parcelable store filter: an availability flag, a start and end time of day, a category
 * and search text. The defaults of 0:00 to 24:00 and category 0 mean no restriction, and the
 * derived flags test against exactly those defaults.
 */
package com.app.tgtg.model.local

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Objects

@Parcelize
data class StoreFilter constructor(
        var showOnlyAvailable: Boolean = false,
        var startHours: Int = 0,
        var startMinutes: Int = 0,
        var endHours: Int = 24,
        var endMinutes: Int = 0,
        var category: Int = 0,
        var searchText: String = ""
) : Parcelable {

    fun duplicate(): StoreFilter =
        StoreFilter(showOnlyAvailable, startHours, startMinutes, endHours, endMinutes, category, searchText)

    /**
     * Minutes are not zero-padded, so 9 hours and 5 minutes gives "9:5" and the defaults give
     * "0:0".
     */
    fun getStartTime(): String = "$startHours:$startMinutes"

    fun getEndTime(): String = "$endHours:$endMinutes"

    /**
     * Search text is left out, so a filter holding only search text reports inactive.
     * hasSearchText covers that case.
     */
    val isFilterActive: Boolean
        get() = showOnlyAvailable || startHours != 0 || startMinutes != 0 || endHours != 24 || endMinutes != 0 || category != 0

    val isTimeFiltered: Boolean
        get() = startHours != 0 || startMinutes != 0 || endHours != 24 || endMinutes != 0

    val hasSearchText: Boolean
        get() = searchText.isNotEmpty()

    override fun equals(other: Any?): Boolean {
        return other is StoreFilter && showOnlyAvailable == other.showOnlyAvailable &&
                startHours == other.startHours && startMinutes == other.startMinutes &&
                endHours == other.endHours && endMinutes == other.endMinutes &&
                category == other.category && searchText == other.searchText
    }

    override fun hashCode(): Int =
        Objects.hash(showOnlyAvailable, startHours, startMinutes, endHours, endMinutes, category, searchText)

    /**
     * Search text is omitted from this summary even though equals and hashCode include it.
     */
    override fun toString(): String =
        "ShowOnlyAvailable: $showOnlyAvailable, time: ${getStartTime()} - ${getEndTime()}, category: $category"
}
