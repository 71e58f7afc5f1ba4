/*
 * Groups a list of ConvoAd objects into one feed item with the fixed id -3 and type ADS.
 */
package com.bralenia.adda.myadda.pojos;

import java.util.ArrayList;

public class AdsFeed extends ArrayList<ConvoAd> implements FeedItem{

    @Override
    public long getId() {
        return -3;
    }

    @Override
    public int getFeedType() {
        return FeedType.ADS;
    }
}
