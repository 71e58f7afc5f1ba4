/*
 * Wraps a String message in a one-time Event, with an error flag.
 */
package com.bralenia.adda.data

class MessageEvent(message: String, val isError: Boolean = false) : Event<String>(message)
