/*
 * Wraps a received push message and supplies what a notification needs from its data: id, title,
 * body, channel, tap intent and request code. Subclasses keep these defaults and override only
 * what their message type changes, such as the tap target or the channel.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.pojo.AddaData;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.utils.AddaUtils;

public class AddaNotification {
    protected AddaPushMessage addaPushMessage;

    public AddaNotification(AddaPushMessage addaPushMessage) {
        this.addaPushMessage = addaPushMessage;
    }

    public String getId() {
        return addaPushMessage.data.id;
    }

    public String getTitle() {
        return addaPushMessage.data.title;
    }

    public String getMessage() {
        return addaPushMessage.data.body;
    }

    public String getChannelId() {
        // The aptId becomes the channel id, so each aptId gets its own channel.
        return String.valueOf(addaPushMessage.data.aptId);
    }

    public String getChannelName() {
        AddaData addaData = AddaUtils.getRegisteredAdda(addaPushMessage.data.aptId);
        // Falls back to UserDataHelper's adda name when aptId matches no registered adda.
        return addaData != null ? addaData.getName() : UserDataHelper.getAddaName();
    }

    public Intent getContentIntent(Context context) {
        Intent intent = MainActivity.startIntent(context, addaPushMessage.data);
        // The tap opens MainActivity in a new task that is kept out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public int getRequestCode() {
        // The long timestamp is narrowed to int and only its low 32 bits are kept, so two
        // timestamps that differ by a multiple of 2^32 give the same code.
        return (int) addaPushMessage.data.timestamp;
    }
}
