/*
 * Contract for feed entries, each exposing an id and a feed type.
 */
package com.bralenia.adda.myadda.pojos

interface FeedItem {
    fun getId(): Long
    fun getFeedType(): Int
}
