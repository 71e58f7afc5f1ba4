/*
 * Reads typed values from Gson JsonObjects without throwing, and returns a caller-given default
 * when a key is missing, is not a primitive, or cannot be converted. It also holds a shared
 * JsonParser and a Gson configured with the project's type adapters. Each getter looks up the key
 * and checks isJsonPrimitive, so arrays, objects and JSON null fall back to the default; only then
 * does it convert.
 */
package com.bralenia.adda.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralenia.adda.helpers.gson.BooleanTypeAdapter
import com.bralenia.adda.helpers.gson.IntTypeAdapter
import com.bralenia.adda.helpers.gson.LongTypeAdapter
import com.bralenia.adda.helpers.gson.StringTypeAdapter
import com.bralenia.adda.network.converters.InstantConverter
import org.threeten.bp.Instant

object JsonUtils {
    @JvmStatic
    val jsonParser = JsonParser()

    /**
     * Int::class.java and the other Kotlin primitive types resolve to Java primitive classes, so
     * those adapters cover primitive-typed fields; Instant values go through InstantConverter.
     */
    @JvmStatic
    val gsonAdapter: Gson = GsonBuilder()
        .registerTypeAdapter(Int::class.java, IntTypeAdapter())
        .registerTypeAdapter(Long::class.java, LongTypeAdapter())
        .registerTypeAdapter(String::class.java, StringTypeAdapter())
        .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        .registerTypeAdapter(Instant::class.java, InstantConverter())
        .create()

    @JvmOverloads
    fun getBoolean(jsonObject: JsonObject, key: String, defaultVal: Boolean = false): Boolean {
        val element = jsonObject[key]
        // asBoolean on a primitive parses its string form, so true or "true" give true while 1 or
        // "yes" give false.
        return if (element == null || !element.isJsonPrimitive) defaultVal else element.asBoolean
    }

    @JvmOverloads
    fun getInt(jsonObject: JsonObject, key: String, defaultVal: Int = 0): Int {
        var value = defaultVal

        val element = jsonObject[key]
        if (element != null && element.isJsonPrimitive) {
            try {
                // A numeric string such as "12" converts, while "abc" throws NumberFormatException
                // and the default stays; the number 1.5 truncates to 1, but the string "1.5" fails
                // to parse and yields the default.
                value = element.asInt
            } catch (e: NumberFormatException) {
            }

        }

        return value
    }

    @JvmOverloads
    fun getFloat(jsonObject: JsonObject, key: String, defaultVal: Float = 0f): Float {
        var value = defaultVal

        val element = jsonObject[key]
        if (element != null && element.isJsonPrimitive) {
            try {
                value = element.asFloat
            } catch (e: NumberFormatException) {
            }

        }

        return value
    }

    @JvmOverloads
    fun getLong(jsonObject: JsonObject, key: String, defaultVal: Long = 0L): Long {
        var value = defaultVal

        val element = jsonObject[key]
        if (element != null && element.isJsonPrimitive) {
            try {
                value = element.asLong
            } catch (e: NumberFormatException) {
            }

        }

        return value
    }

    @JvmOverloads
    fun getString(jsonObject: JsonObject, key: String, default: String = ""): String {
        var value: String = default
        // A missing key or JSON null gives the default; an array or object comes back as its JSON text,
        // e.g. "[1,2]".
        val element = jsonObject[key]?.takeIf { !it.isJsonNull } ?: return value
        value = if (element.isJsonPrimitive) element.asString else element.toString()

        return value
    }
}
