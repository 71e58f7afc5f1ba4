package com.bralenia.adda.utils

import java.util.Locale

/**
 * Matches only when name is already lower case, because the constant names are lowered with
 * Locale.ROOT but the argument is not.
 */
inline fun <reified T : Enum<*>> enumValueOrNull(name: String): T? {
    return T::class.java.enumConstants?.find { it.name.toLowerCase(Locale.ROOT) == name }
}
