/*
 * Turns raw numbers into display strings: distances in kilometres become metre or kilometre text,
 * and amounts become currency text in the default locale. formatPrice scales a Price given in
 * minor units to a decimal amount and passes it to formatCurrency. Formatting failures are logged
 * to Crashlytics and replaced by a plain fallback string instead of being thrown.
 */
@file:JvmName("UnitLocale")

package com.app.tgtg.util

import com.app.tgtg.model.remote.payment.Price
import com.crashlytics.android.Crashlytics
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.ceil

fun formatDistance(distance: Double): String {
    // Short and long distances round up, so 0.4321 gives 433 m and 12.1 gives 13 km.
    return when {
        //Below 1km
        distance < 1 -> (ceil(distance * 1000).toInt()).toString() + " m"
        //1km to 9,9km
        distance < 10 -> DecimalFormat("#.0").format(distance) + " km"
        //10km to ...
        else -> ceil(distance).toInt().toString() + " km"
    }
}

fun formatCurrency(amount: Double, currency: String): String {
    return try {
        val currencyFormatter = NumberFormat.getCurrencyInstance()

        // An unknown currency code throws here, so the catch returns text like "5.0 EUR" instead.
        currencyFormatter.currency = Currency.getInstance(currency)

        currencyFormatter.format(amount)
    } catch (e: Exception) {
        Crashlytics.logException(e)
        amount.toString() + " " + currency
    }
}

fun formatPrice(price: Price?, multiplier: Int): String {
    // A zero amount yields an empty string, the same result as a missing price or currency.
    if (price == null || price.currency == null || price.minorUnits == 0) return ""

    return try {
        var amount = (price.minorUnits * multiplier).toDouble()
        // Divides once per decimal place, so 250 minor units times 2 with 2 decimals gives 5.0.
        for (i in 0 until price.decimals) amount /= 10

        formatCurrency(amount, price.currency!!)
    } catch (e: Exception) {
        Crashlytics.logException(e)
        ""
    }
}
