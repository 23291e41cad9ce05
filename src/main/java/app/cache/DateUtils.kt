/*
 * Converts between date text and time values with SimpleDateFormat in the US locale, creating a
 * new formatter on every call; failures give -1 or null rather than exceptions.
 */
package app.cache

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    val GMT8 = TimeZone.getTimeZone("GMT+8")
    val GMT = TimeZone.getTimeZone("GMT")

    @JvmStatic
    fun parseTimestamp(dateStr: String, pattern: String): Long {
        if (dateStr.isEmpty() || pattern.isEmpty()) {
            return -1
        }
        val dateFormat = SimpleDateFormat(pattern, Locale.US)
        // Only these two exact pattern strings are read in GMT+8; every other pattern is read in
        // the device's default time zone.
        if ("yyyy-MM-dd'T'HH:mm:ss.SSS" == pattern || "EEE, dd MMM yyyy HH:mm:ss z" == pattern) {
            dateFormat.timeZone = GMT8
        }

        try {
            val date = dateFormat.parse(dateStr)
            return date.time
        } catch (e: ParseException) {
            e.printStackTrace()
            return -1
        }

    }

    /**
     * Output uses the device's default time zone.
     */
    fun formatDate(date: Date, format: String): String {
        val formatter = SimpleDateFormat(format, Locale.US)
        return formatter.format(date)
    }

    fun parseDateObject(dateStr: String?, format: String): Date? {
        if (dateStr == null || dateStr.isEmpty()) {
            return null
        }
        return try {
            val formatter = SimpleDateFormat(format, Locale.US)
            formatter.parse(dateStr)
        } catch (e: Exception) {
            null
        }

    }
}
