/*
 * Parses server timestamps in the pattern yyyy-MM-dd HH:mm:ss (a 'T' separator is also accepted)
 * as UTC, then formats them or compares them with the device clock. parseUtcDate is the base for
 * the other helpers. A null or unparsable string becomes null there, and parseUtcMillis turns that
 * into 0. Formatters are kept per thread, and callers set the time zone just before use because
 * the same instance serves later calls on that thread.
 */
package com.app.tgtg.util

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import com.app.tgtg.R
import com.app.tgtg.gateway.local.LibFile
import com.app.tgtg.model.remote.item.PickupInterval
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtil {
	private val dateTimeFormat = object : ThreadLocal<SimpleDateFormat>() {
		override fun initialValue(): SimpleDateFormat {
			return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
		}
	}
	private val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
		override fun initialValue(): SimpleDateFormat {
			return SimpleDateFormat("HH:mm", Locale.ROOT)
		}
	}
	
	/**
	 * Formats the current time in UTC.
	 */
	@JvmStatic fun formatNowUtc(): String {
		dateTimeFormat.get()!!.timeZone = TimeZone.getTimeZone("UTC")
		return dateTimeFormat.get()!!.format(Date())
	}
	
	/**
	 * Compares against the start of tomorrow in local time, so the result is true only past
	 * 00:00:00 tomorrow. An unparsable string gives 0 and so false.
	 */
	@JvmStatic fun isUtcAfterTomorrow(utc: String): Boolean {
		val calendar = Calendar.getInstance()
		calendar.add(Calendar.DAY_OF_MONTH, 1)
		calendar[Calendar.HOUR_OF_DAY] = 0
		calendar[Calendar.MINUTE] = 0
		calendar[Calendar.SECOND] = 0
		val calMillis = calendar.timeInMillis
		val utcMillis = parseUtcMillis(utc)
		return utcMillis > calMillis
	}
	
	@JvmStatic fun parseUtcDate(utc: String?): Date? {
		if (utc == null) return null
		try {
			dateTimeFormat.get()!!.timeZone = TimeZone.getTimeZone("UTC")
			// The 'T' is swapped for a space to fit the pattern. parse reads only a leading match,
			// so any text after the seconds is ignored.
			return dateTimeFormat.get()!!.parse(utc.replace('T', ' '))
		} catch (ex: Exception) {
			Log.e("TimeUtil", "parseUtcDate: ", ex)
		}
		return null
	}
	
	/**
	 * Returns today's date at the given local hour and minute with seconds zeroed: " 9:05" is
	 * trimmed and gives today at 09:05:00. Text without two numeric parts throws.
	 */
	@JvmStatic fun parseTimeOfDayMillis(text: String): Long {
		val calendar = Calendar.getInstance()
		val timeSplit = text.trim { it <= ' ' }.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
		calendar[Calendar.HOUR_OF_DAY] = timeSplit[0].toInt()
		calendar[Calendar.MINUTE] = timeSplit[1].toInt()
		calendar[Calendar.SECOND] = 0
		return calendar.timeInMillis
	}
	
	@JvmStatic fun formatLocalTime(utc: String?): String {
		val utcDate = parseUtcDate(utc)
		if (utcDate != null) {
			// Converts the UTC instant to the device's zone for display.
			timeFormat.get()!!.timeZone = TimeZone.getDefault()
			return timeFormat.get()!!.format(utcDate)
		}
		return "-"
	}
	
	@JvmStatic fun formatLocalDateTime(context: Context, utc: String?): String {
		val millis = parseUtcMillis(utc)
		// 0 is the parse-failure marker, so it renders as "-".
		return if (millis != 0L) DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR) else "-"
	}
	
	/**
	 * A null or unparsable string yields 0, so it counts as in the past.
	 */
	@JvmStatic fun isInPast(utc: String?): Boolean = parseUtcMillis(utc) < System.currentTimeMillis()

	@JvmStatic fun parseUtcMillis(utc: String?): Long {
		val utcDate = parseUtcDate(utc)
		return utcDate?.time ?: 0
	}
	
	@JvmStatic fun formatPickupInterval(context: Context, interval: PickupInterval?): String {
		if(interval != null && interval.pickupFrom != null && interval.pickupLatest != null) {
			val start = timeFormat.get().format(parseUtcDate(interval.pickupFrom))
			val end = timeFormat.get().format(parseUtcDate(interval.pickupLatest))
			// The label is chosen by isPickupTomorrow, followed by the start and end times.
			return "${context.getString(if (isPickupTomorrow(interval)) R.string.generic_collection_time_label_tomorrow else R.string.generic_collection_time_label_today)} $start - $end"
		} else {
			return context.getString(R.string.store_item_label_closed)
		}
	}
	
	@JvmStatic fun isPickupTomorrow(interval: PickupInterval): Boolean {
		val millis = parseUtcMillis(interval.pickupFrom)
		// Moving pickupFrom back one day and testing isToday is true only when the pickup falls on
		// tomorrow's calendar date; 10:00 tomorrow minus 24 h lands today.
		return DateUtils.isToday(millis - 24 * 60 * 60 * 1000)
	}
	
	@JvmStatic fun isUtcTimeBefore(utc: String, time: String): Boolean {
		// Compares time of day only: the instant is formatted as HH:mm, put back onto today's date
		// and checked against time, so a pickup at 08:30 on any date is before "09:00".
		val timeOfDayMillis: Long = parseTimeOfDayMillis(timeFormat.get().format(parseUtcDate(utc)))
		return timeOfDayMillis < parseTimeOfDayMillis(time)
	}
	
	@JvmStatic fun serverNowMillis(context: Context): Long {
		// Shifts the device clock by the timeScrew offset stored in LibFile.
		return System.currentTimeMillis() - LibFile.getInstance(context).timeScrew
	}
	
	@JvmStatic fun millisUntilPickup(interval: PickupInterval?): Long {
		// The result is negative both for a missing start (-1) and once the start has passed.
		if(interval == null || interval.pickupFrom == null) return -1
		return parseUtcMillis(interval.pickupFrom) - System.currentTimeMillis()
	}
	
	@JvmStatic fun isUtcTimeAfter(utc: String, time: String): Boolean {
		// Mirrors isUtcTimeBefore, so equal minutes give false in both.
		val timeOfDayMillis: Long = parseTimeOfDayMillis(timeFormat.get().format(parseUtcDate(utc)))
		return timeOfDayMillis > parseTimeOfDayMillis(time)
	}
}
