/*
 * Kotlin extension shortcuts over JsonUtils: each opt* function passes this object, the key and
 * the default straight to the matching getter. fromJson uses a reified TypeToken so that generic
 * targets such as List<String> keep their element type.
 */
@file:JvmName("JsonUtilsKt")

package com.bralenia.adda.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: JsonElement) = fromJson<T>(json, object : TypeToken<T>() {}.type)

fun JsonObject.optBoolean(key: String, defValue: Boolean = false): Boolean = JsonUtils.getBoolean(this, key, defValue)

fun JsonObject.optInt(key: String, defValue: Int = 0): Int = JsonUtils.getInt(this, key, defValue)

fun JsonObject.optFloat(key: String, defValue: Float = 0f): Float = JsonUtils.getFloat(this, key, defValue)

fun JsonObject.optLong(key: String, defValue: Long = 0L): Long = JsonUtils.getLong(this, key, defValue)

fun JsonObject.optString(key: String, default: String = ""): String = JsonUtils.getString(this, key, default)
