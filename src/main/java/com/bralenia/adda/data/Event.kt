package com.bralenia.adda.data

/**
 * Wraps a value so that a single observer handles it once, even when the same wrapper is delivered
 * again.
 */
open class Event<out T>(private val content: T) {

    var isConsumed = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContent(): T? {
        return if (isConsumed) {
            null
        } else {
            // A null content never sets the flag, so it can be returned repeatedly.
            if (content != null) isConsumed = true
            content
        }
    }

    /**
     * Returns the content even after it was consumed, and never sets the flag.
     */
    fun peekContent(): T = content
}
