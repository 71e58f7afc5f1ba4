/*
 * Extension helpers that parse strings to numbers with 0 as the fallback, format floats without
 * trailing decimals and convert dp floats to pixels.
 */
@file:JvmName("NumberUtilsKt")

package com.bralenia.adda.utils

import com.bralenia.adda.ApartmentAddaApp

fun String.toIntOrZero(): Int = toIntOrNull() ?: 0
fun String.toLongOrZero(): Long = toLongOrNull() ?: 0L
fun String.toFloatOrZero(): Float = toFloatOrNull() ?: 0F

fun Float.trimDecimal(): String {
    return NumberUtils.trimDecimalFormat.format(this)
}

fun Float.dp() = NumberUtils.dpToPx(this, ApartmentAddaApp.getInstance()).toInt()
