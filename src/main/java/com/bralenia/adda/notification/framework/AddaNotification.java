/*
 * Contract for a displayable notification: text, channel, timing, identity, apartment, importance,
 * icon and the intents to launch.
 */
package com.bralenia.adda.notification.framework;

import android.content.Intent;
import android.graphics.Bitmap;

public interface AddaNotification {
    String getTitle();
    String getMessage();
    String getChannel();
    long getCreatedAtMillis();
    String getId();
    String getAptName();
    long getAptId();
    boolean isImportant();
    Bitmap getIcon();

    Intent[] getContentIntent();

}
