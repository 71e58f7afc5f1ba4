/*
 * Receives Firebase push messages and, for a signed-in user, turns each data payload into an app
 * notification and passes it to a handler. Both collaborators are injected in onCreate from the
 * application's notifications component, so they are set before any message is processed. A
 * message is dropped when the auth key is empty, the "is_user_logged_id" preference is false, or
 * the payload carries no data. A NullPointerException thrown while resolving or handling is logged
 * together with the raw data instead of propagating out of the service.
 */
package com.bralenia.adda.addaFcmManager;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.push.PushNotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import javax.inject.Inject;

import timber.log.Timber;

public class ADDAFCMListener extends FirebaseMessagingService {

    @Inject
    PushNotificationHandler pushNotificationHandler;

    @Inject
    NotificationItemResolver notificationItemResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        ApartmentAddaApp.getInstance().getNotificationsComponent().injectPushNotification(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());
        Timber.d("Notification --> %s", remoteMessage.getNotification());
        Timber.d("Data --> %s", remoteMessage.getData().toString());
        // Both checks must pass; a user with a stored key but a cleared login flag still gets
        // nothing shown.
        if (TextUtils.isEmpty(UserDataHelper.getAuthKey())) return;
        if (!PreferenceHelper.getInstance().getBoolean("is_user_logged_id")) return;

        PushMessage pushMessage = new PushMessage(remoteMessage);
        // Notification-only messages end here because resolving needs the data part.
        if(pushMessage.data == null){
            Timber.e("No data notification %s", remoteMessage);
            return;
        }
        try {
            AddaNotification notification = notificationItemResolver.resolve(this, pushMessage);
            pushNotificationHandler.handle(this, notification);
        } catch (NullPointerException e){
            Timber.e(e, remoteMessage.getData().toString());
        }
    }
}
