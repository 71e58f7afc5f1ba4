/*
 * Success Consumer that only writes a Timber debug line and ignores the JsonElement it receives.
 */
package com.bralenia.adda.ui.community.conversations

import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LikeRequestSuccessConsumer : Consumer<JsonElement> {

    override fun accept(t: JsonElement) {
        Timber.d("liked successfully")
    }
}
