/*
 * Resolves a color resource id to its color value through the application context.
 */
package com.bralenia.adda.utils

import androidx.core.content.ContextCompat
import com.bralenia.adda.ApartmentAddaApp

object ColorUtils {
    @JvmStatic
    fun getColor(res: Int): Int {
        return ContextCompat.getColor(ApartmentAddaApp.getInstance(), res)
    }
}
