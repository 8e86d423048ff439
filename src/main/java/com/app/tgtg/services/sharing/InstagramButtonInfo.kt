/*
 * Holds the icon, label and tag for one Instagram share target.
 */
package com.app.tgtg.services.sharing

import android.graphics.drawable.Drawable

data class InstagramButtonInfo(
    val icon: Drawable?,
    val label: String?,
    val tag: Any?
)
