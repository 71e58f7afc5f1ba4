/*
 * Holds the fields of a notification resolution request, built either from an action and id alone
 * or by copying a received MessageData and marking it read.
 */
package com.bralenia.adda.notification;

import com.bralenia.adda.notification.framework.MessageData;

import java.io.Serializable;

public class ResolveNotificationPostData implements Serializable {
    public String target_id;
    public String subtarget_id;
    public String action;
    public String notification_id;
    public boolean read;
    public String body;

    public ResolveNotificationPostData(String action, String notificationId) {
        this.action = action;
        this.notification_id = notificationId;
    }

    /**
     * A null data leaves every field null and read false instead of throwing.
     */
    public ResolveNotificationPostData(MessageData data){
        if(data != null){
            this.target_id = data.targetId;
            this.subtarget_id = data.subTargetId;
            this.action = data.action;
            this.notification_id = data.id;
            this.read = true;
        }
    }
}
