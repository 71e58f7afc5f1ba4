/*
 * Receives Firebase Cloud Messaging events. A refreshed token is saved and sent to the server.
 * Each incoming message is turned into a notification item and passed to the handler, but only
 * when an auth key is stored and the stored login flag is set. Both collaborators are injected in
 * onCreate from the application's notifications component, so they are in place before any message
 * callback runs.
 */
package com.bralenia.adda.addaFcmManager;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.framework.push.NotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;
import com.bralenia.adda.notification.pushItem.DefaultNotification;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This service is used to handle push notifications sent from FCM server
 *
 */
public class AddaFCMService extends FirebaseMessagingService {
    @Inject
    NotificationHandler notificationHandler;

    @Inject
    NotificationItemResolver notificationItemResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and before the service callbacks that use the
        // @Inject fields.
        ApartmentAddaApp.getInstance().getNotificationsComponent().injectPushNotification(this);
    }

    @Override
    public void onNewToken(String newToken) {
        Timber.i("Fcm Token Refreshed --> %s", newToken);
        FCMRegistrationHelper.saveToken(newToken);
        FCMRegistrationHelper.sendTokenToServer(newToken, null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());
        Timber.d("Notification --> %s", remoteMessage.getNotification());
        Timber.d("Data --> %s", remoteMessage.getData().toString());

        // A message is dropped silently when no auth key is stored or when the is_user_logged_id
        // preference is false.
        if (TextUtils.isEmpty(UserDataHelper.getAuthKey())) {
            return;
        }

        if(!(PreferenceHelper.getInstance().getBoolean("is_user_logged_id"))){
            return;
        }

        NotificationMessage notificationMessage = new NotificationMessage(remoteMessage);
        DefaultNotification notificationItem = notificationItemResolver.resolve(notificationMessage, 0);

        // A null from the resolver means no item matches the message, so it is only logged.
        if (notificationItem == null) {
            Timber.e("No action push notification %s", remoteMessage);
            return;
        }

        notificationHandler.handle(this, notificationItem);
    }
}
