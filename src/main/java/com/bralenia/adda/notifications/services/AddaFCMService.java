/*
 * Receives Firebase Cloud Messaging callbacks: it stores and uploads refreshed tokens and routes
 * incoming messages. A message is dropped when no user is logged in. Otherwise it is wrapped in an
 * AddaPushMessage and handed to the push handler obtained in onCreate. If the wrapper cannot be
 * resolved but the data carries an "action" key and an "id", the id goes to MessageResolverService
 * instead.
 */
package com.bralenia.adda.notifications.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.notifications.framework.presenter.PushMessageHandler;
import com.bralenia.adda.services.MessageResolverService;

import org.threeten.bp.Instant;

import timber.log.Timber;

public class AddaFCMService extends FirebaseMessagingService {
    PushMessageHandler pushMessageHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is fetched once per service instance, and onMessageReceived depends on it
        // being set here.
        pushMessageHandler = ApartmentAddaApp.getInstance().getNotificationsComponent().getPushMessageHandler();
    }

    @Override
    public void onNewToken(String token) {
        Timber.i("Fcm Token Refreshed --> %s", token);
        FCMRegistrationHelper.saveToken(token);
        // The token is saved locally first, then sent to the server with no second argument.
        FCMRegistrationHelper.sendTokenToServer(token, null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Instant instant = Instant.ofEpochMilli(remoteMessage.getSentTime());
        Timber.d("Timestamp --> %s", instant);
        Timber.d("Notification --> %s", remoteMessage.getNotification());
        Timber.d("Message Data --> %s", remoteMessage.getData());
        // Checked before the message is wrapped, so no handler or resolver runs for a logged-out
        // user.
        if (!UserDataHelper.isLoggedIn()) {
            Timber.w("User not logged in! Data:%s ",remoteMessage.getData());
            return;
        }

        AddaPushMessage addaPushMessage = new AddaPushMessage(remoteMessage);
        if (addaPushMessage.isNotResolvable()) {
            // An "action" key without an "id" value ends here silently, while a message lacking
            // "action" is logged as an error.
            if (remoteMessage.getData().containsKey("action")) {
                String notificationId = remoteMessage.getData().get("id");
                if (notificationId == null) return;
                MessageResolverService.startResolver(this, notificationId);
            } else {
                Timber.e("Unresolvable push message %s", remoteMessage.getData());
            }
        } else {
            pushMessageHandler.handle(this, addaPushMessage);
        }
    }
}
