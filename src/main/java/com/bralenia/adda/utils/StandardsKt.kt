package com.bralenia.adda.utils

import java.util.Locale

/**
 * Matches regardless of case, because both the constant names and the argument are lowered with
 * Locale.ROOT.
 */
inline fun <reified T : Enum<*>> enumValueOrNull(name: String): T? {
    return T::class.java.enumConstants?.find { it.name.toLowerCase(Locale.ROOT) == name.toLowerCase(Locale.ROOT) }
}
