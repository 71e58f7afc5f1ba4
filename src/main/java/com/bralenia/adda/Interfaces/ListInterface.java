/*
 * Lets a holder fetch the FeedItem at a list position.
 */
package com.bralenia.adda.Interfaces;

import com.bralenia.adda.myadda.pojos.FeedItem;

public interface ListInterface
{
    FeedItem getItem(int position);
}
