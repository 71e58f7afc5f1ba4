/*
 * Writes a nullable ZonedDateTime into a Parcel as epoch second, nanosecond and zone id, and reads
 * it back in that same order. A lone -1 long stands for null, so the reader must check that value
 * before reading anything further.
 */
package com.bralenia.adda.utils

import android.os.Parcel
import kotlin.jvm.JvmStatic
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

object ParcelableUtils {

    @JvmStatic
    fun readZonedDateTime(parcel: Parcel): ZonedDateTime? {
        val seconds = parcel.readLong()
        if (seconds == -1L) {
            return null
        }
        // Only the second was written for a null value, so the nanos and zone are read only past
        // the -1 check.
        val nanos = parcel.readInt().toLong()
        val zone = ZoneId.of(parcel.readString())
        val instant = Instant.ofEpochSecond(seconds, nanos)
        return ZonedDateTime.ofInstant(instant, zone)
    }

    @JvmStatic
    fun writeToParcel(zonedDateTime: ZonedDateTime?, dest: Parcel) {
        if (zonedDateTime == null) {
            dest.writeLong(-1)
        } else {
            dest.apply {
                writeLong(zonedDateTime.toEpochSecond())
                writeInt(zonedDateTime.nano)
                writeString(zonedDateTime.zone.id)
            }
        }
    }
}
