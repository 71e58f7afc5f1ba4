/*
 * Gives direct-message pushes a type of their own, which PushMessageHandler uses to rebroadcast
 * them locally.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class DirectMessageNotification extends AddaNotification {
    public DirectMessageNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }
}
