/*
 * Lists the integer codes for feed item types. SOURCE retention drops the annotation at compile
 * time, and INVALID (-1) marks an unrecognised type.
 */
package com.bralenia.adda.myadda.pojos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface FeedType {
    int NOTICES = 1;
    int DUES = 2;
    int ADS = 3;
    int CLASSIFIEDS = 4;
    int GK_FEED = 5;
    int GROUP = 13;
    int FORUM = 11;
    int POLL = 12;
    int GALLERY = 14;
    int OFFLINE = 99;
    int FOOTER = 100;
    int INVALID = -1;
}
