/*
 * Default notification built from a push message: it reads the channel, id, title, body,
 * timestamp, importance and apartment fields straight from the message and exposes them through
 * the AddaNotification interface. Subclasses share the protected context and message and override
 * only what differs. Tapping it uses a single intent to RedirectNotificationActivity that carries
 * the apartment id, the action and the message data.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class BaseNotification implements AddaNotification {
    protected Context context;
    protected PushMessage pushMessage;

    public BaseNotification(Context context, PushMessage pushMessage) {
        this.context = context;
        this.pushMessage = pushMessage;
    }

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    @Override
    public String getChannel() {
        // The channel is the apartment name, so messages from different apartments report
        // different channels.
        return pushMessage.data.apt.name;
    }

    @Override
    public String getId() {
        return pushMessage.data.id;
    }

    @Override
    public String getTitle() {
        return pushMessage.notification.title;
    }

    @Override
    public String getMessage() {
        return pushMessage.notification.body;
    }

    @Override
    public long getCreatedAtMillis() {
        return pushMessage.data.getCreatedDate().toInstant().toEpochMilli();
    }

    @Override
    public Intent[] getContentIntent() {

        Intent[] intents = new Intent[1];

        ResolveNotificationPostData resolveNotificationPostData = new ResolveNotificationPostData(pushMessage.data);
        if (pushMessage.notification != null) {
            // The body falls back to the title when the body is null or empty. For example, a body
            // of "" with the title "Parcel arrived" sends "Parcel arrived".
            resolveNotificationPostData.body = !TextUtils.isEmpty(pushMessage.notification.body) ? pushMessage.notification.body : pushMessage.notification.title;
        }
        intents[0] = RedirectNotificationActivity.newIntent(context, pushMessage.data.apt.id, pushMessage.data.action, resolveNotificationPostData, new Bundle());
        // Only data-only messages, with no notification part, get FLAG_ACTIVITY_NEW_TASK added.
        // Other intents keep the flags that newIntent gave them.
        if (pushMessage.notification == null) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intents;
    }

    @Override
    public long getAptId() {
        // A null message gives apartment id 0, and getAptName then falls back to the name from
        // UserDataHelper instead of the message.
        return pushMessage != null ? pushMessage.data.apt.id : 0;
    }

    @Override
    public String getAptName() {
        return pushMessage != null ? pushMessage.data.apt.name : UserDataHelper.getAddaName();
    }

    @Override
    public boolean isImportant() {
        return pushMessage.data.isImportant;
    }

    @Override
    public Bitmap getIcon() {
        // The base class supplies no icon and returns null.
        return null;
    }
}
