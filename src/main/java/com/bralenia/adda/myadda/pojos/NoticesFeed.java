/*
 * A feed item that is itself a list of notices, reporting feed type NOTICES and a fixed id of -1.
 */
package com.bralenia.adda.myadda.pojos;

import java.util.ArrayList;

public class NoticesFeed extends ArrayList<AddaNotice> implements FeedItem {
    @Override
    public int getFeedType() {
        return FeedType.NOTICES;
    }

    @Override
    public long getId() {
        return -1;
    }
}
