/*
 * Reads the message text and a success check from a Gson JsonObject response.
 */
package com.bralenia.adda.utils

import com.google.gson.JsonObject

fun JsonObject.getMessage(): String = JsonUtils.getString(this, "message")

val JsonObject.isSuccess: Boolean
    get() = "success" == this.asJsonObject["status"].asString
