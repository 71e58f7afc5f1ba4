/*
 * Request payload naming a notification and the action taken on it, built either from an explicit
 * action and id or from a MessageData.
 */
package com.bralenia.adda.notifications.framework.pojo;

import java.io.Serializable;

public class ResolveNotificationPostData implements Serializable {
    public String action;
    public String notification_id;
    public long target_id;
    public long subtarget_id;
    public boolean read;
    public String body;

    public ResolveNotificationPostData(String action, String notificationId) {
        this.action = action;
        notification_id = notificationId;
    }

    /**
     * A null MessageData leaves action and notification_id null, both targets at 0 and read false.
     */
    public ResolveNotificationPostData(MessageData messageData) {
        if (messageData != null)
        {
            target_id = messageData.targetId;
            subtarget_id = messageData.subTargetId;
            this.action = messageData.type;
            notification_id = messageData.id;
            read = true;
        }
    }
}
