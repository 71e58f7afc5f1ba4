/*
 * Keeps every AddaNotification default and only gives new-conversation group pushes a type of
 * their own.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class GroupNewConversationNotification extends AddaNotification {

    public GroupNewConversationNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }
}
