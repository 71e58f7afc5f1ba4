/*
 * Kotlin extensions on Parcel for booleans, enums, nullable values, typed Parcelables and
 * ZonedDateTime, plus a helper that builds a Parcelable.Creator from a lambda. Each read helper
 * consumes exactly what its write twin produced, so both sides must make their calls in the same
 * order.
 */
package com.bralenia.adda.utils

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZonedDateTime

/**
 * Reified T lets newArray build a typed array of nulls, while createFromParcel just forwards to
 * the given lambda.
 */
inline fun <reified T : Any> parcelableCreator(crossinline create: (Parcel) -> T) =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }

fun Parcel.readBoolean(): Boolean = readInt() != 0

fun Parcel.writeBoolean(value: Boolean) = writeInt(if (value) 1 else 0)

fun Parcel.readZonedDateTime(): ZonedDateTime? = ParcelableUtils.readZonedDateTime(this)

fun Parcel.writeZonedDateTime(zonedDateTime: ZonedDateTime?) =
    ParcelableUtils.writeToParcel(zonedDateTime, this)

/**
 * An ordinal of -1 from writeEnum gives null; otherwise ordinal 2 maps back to the third constant,
 * so reordering the enum changes what a parcel decodes to.
 */
inline fun <reified T : Enum<T>> Parcel.readEnum(): T? {
    val index = readInt()
    return if (index < 0) null else enumValues<T>()[index]
}

fun <T : Enum<T>> Parcel.writeEnum(value: T?) = writeInt(value?.ordinal ?: -1)

/**
 * A leading int flag, 0 for null and 1 otherwise, decides whether reader runs.
 */
fun <T : Any> Parcel.readNullable(reader: () -> T?): T? = when (readInt() != 0) {
    true -> reader()
    false -> null
}

fun <T : Any> Parcel.writeNullable(value: T?, writer: T.() -> Unit) = when (value) {
    null -> writeInt(0)
    else -> {
        writeInt(1)
        writer(value)
    }
}

/**
 * Uses the same 0/1 flag layout as writeTypedObjectCompat, then lets the creator read the object's
 * own fields.
 */
fun <T : Parcelable> Parcel.readTypedObjectCompat(c: Parcelable.Creator<T>): T? =
    when (readInt() != 0) {
        true -> c.createFromParcel(this)
        false -> null
    }

fun <T : Parcelable> Parcel.writeTypedObjectCompat(value: T?, parcelableFlags: Int) =
    when (value) {
        null -> writeInt(0)
        else -> {
            writeInt(1)
            value.writeToParcel(this, parcelableFlags)
        }
    }
