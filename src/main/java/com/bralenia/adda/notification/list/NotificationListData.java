/*
 * Carries one batch of parsed NotificationMessage objects from the presenter to updateList. The
 * no-argument constructor leaves the list null.
 */
package com.bralenia.adda.notification.list;

import com.bralenia.adda.notification.framework.NotificationMessage;

import java.util.List;

public class NotificationListData {
    public List<NotificationMessage> notifications;

    public NotificationListData() {
    }

    public NotificationListData(List<NotificationMessage> notifications, int count) {
        this.notifications = notifications;
    }
}
