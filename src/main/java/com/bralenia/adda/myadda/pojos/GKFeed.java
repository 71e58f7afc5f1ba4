/*
 * Bundles a list of GKNotification objects into one feed item with the fixed id -5 and type
 * GK_FEED. It also carries a flat id, a flat name and a flag for multiple flats alongside the
 * list.
 */
package com.bralenia.adda.myadda.pojos;

import java.util.ArrayList;

public class GKFeed extends ArrayList<GKNotification> implements FeedItem {

    private String flatId;
    private String flatName;
    private boolean hasMultipleFlats;

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    public String getFlatName() {
        return flatName;
    }

    public void setFlatName(String flatName) {
        this.flatName = flatName;
    }

    public boolean hasMultipleFlats() {
        return hasMultipleFlats;
    }

    public void setMultipleFlats(boolean multipleFlats) {
        hasMultipleFlats = multipleFlats;
    }

    @Override
    public long getId() {
        return -5;
    }

    @Override
    public int getFeedType() {
        return FeedType.GK_FEED;
    }
}
