/*
 * Gets the feed entry shown at a given list position.
 */
package com.bralenia.adda.Interfaces;

import com.bralenia.adda.myadda.pojos.FeedItem;

public interface FeedListInterface {
    FeedItem getItem(int position);
}
