/*
 * Keeps every AddaNotification default and only gives visitor pushes a type of their own.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class VisitorNotification extends AddaNotification {
    public VisitorNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }
}
