/*
 * Converts epoch milliseconds into a date-time in the default time zone that is in effect at the
 * time of the call.
 */
package app.util3

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

object EpochTimeConverter {
    fun toZonedDateTime(epocMilli: Long): ZonedDateTime {
        return ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(epocMilli),
            ZoneId.systemDefault()
        )
    }
}
