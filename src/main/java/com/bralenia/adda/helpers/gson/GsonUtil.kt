package com.bralenia.adda.helpers.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object GsonUtil {

    /**
     * One shared parser instance, reused instead of creating a new one per call.
     */
    val jsonParser = JsonParser()

    //Below gson registers custom adapters for int/long fields
    //so that empty strings received for them are handled while mapping data
    val emptyNumParserGson = GsonBuilder()
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
        .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
        .create()
}
