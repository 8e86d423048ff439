/*
 * Mutable, parcelable holder of user entry details. Every field except the integer type is
 * nullable and defaults to null.
 */
package com.app.tgtg.model.local

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EntryUser(
    var type: Int = 0,
    var name: String? = null,
    var email: String? = null,
    var password: String? = null,
    var accessToken: String? = null,
    var countryIso: String? = null
) : Parcelable {

    constructor(type: Int) : this(type, null)

    companion object
}
