package com.bralenia.adda.data.common

/**
 * A value that may be absent, for streams that cannot carry null (RxJava): of() holds a value,
 * empty() holds none. get() on an empty one throws NoSuchElementException.
 */
class Optional<T> private constructor(private val value: T?) {

    val isPresent: Boolean
        get() = value != null

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    companion object {
        @JvmStatic
        fun <T> of(value: T): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> empty(): Optional<T> = Optional(null)
    }
}
