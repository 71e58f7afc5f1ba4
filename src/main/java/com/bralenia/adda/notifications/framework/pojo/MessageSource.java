/*
 * Lists the three origins a push message can have, as plain int constants that lint checks
 * against; SOURCE retention keeps the annotation out of compiled classes.
 */
package com.bralenia.adda.notifications.framework.pojo;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({MessageSource.LIST_API, MessageSource.FCM_SERVICE, MessageSource.NOTIFICATION_TRAY})
@Retention(RetentionPolicy.SOURCE)
public @interface MessageSource {
    int LIST_API = 0;
    int FCM_SERVICE = 1;
    int NOTIFICATION_TRAY = 2;
}
