/*
 * Turns push payloads into notification objects and fetches a push message from the server by
 * notification id. resolve picks a notification subclass from the payload's type string.
 * resolveNotificationData posts the id to the notification service and maps the JSON reply through
 * extractPushMessage into an AddaPushMessage.
 */
package com.bralenia.adda.notifications.resolver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.notifications.framework.pojo.MessageData;
import com.bralenia.adda.notifications.framework.pojo.Notification;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.DirectMessageNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.PanicNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.TestNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VerificationCancelNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VisitorImageNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VisitorVerificationNotification;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.Single;

import timber.log.Timber;

public class NotificationItemResolver {

    /**
     * pushMessage.data.type must be non-null, because a Java switch on a null String throws
     * NullPointerException.
     */
    public static AddaNotification resolve(AddaPushMessage pushMessage) {
        switch (pushMessage.data.type) {
            case "awaiting_visitor_image":
                return new VisitorImageNotification(pushMessage);
            case "alert_adda_app_to_app_v2":
                return new VisitorVerificationNotification(pushMessage);
            case "direct_message":
                return new DirectMessageNotification(pushMessage);
            // Both test types, normal and silent, share TestNotification, just as both panic types
            // share PanicNotification below.
            case "test_notification":
            case "test_silent_notification":
                return new TestNotification(pushMessage);
            case "alert_panic_button_pressed_neighbour":
            case "alert_panic_button_pressed":
                return new PanicNotification(pushMessage);
            case "app_to_app_cancel":
                return new VerificationCancelNotification(pushMessage);
            // Any type not listed here, including an empty string, falls back to the base
            // AddaNotification.
            default:
                return new AddaNotification(pushMessage);
        }
    }

    /**
     * The request is deferred: nothing is sent until the returned Single is subscribed, and the
     * network call is made through the app's shared network component.
     */
    public static Single<AddaPushMessage> resolveNotificationData(String notificationId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("notification_id", notificationId);
        Single<JsonObject> jsonObjectSingle = ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .getNotificationNewFormat(jsonObject);

        // Each successful reply is converted by extractPushMessage; a failed request reaches the
        // subscriber as an error and this map is skipped.
        return jsonObjectSingle.map(jsonObject1 -> {return extractPushMessage(jsonObject1);});
    }

    /**
     * Expects a reply shaped like {"notification": {"notify": {...}, "data": {...}}} and parses
     * the two inner objects with the app's shared Gson adapter.
     */
    private static AddaPushMessage extractPushMessage(JsonObject jsonObject) {
        Timber.d("response %s", jsonObject);
        JsonElement elementAt = jsonObject.get("notification");
        // instanceof is false both when the key is missing (null) and when it holds a non-object
        // value, so either case takes the null branch.
        if (elementAt instanceof  JsonObject) {
            JsonObject notification = (JsonObject) elementAt;
            Notification notify  = JsonUtils.getGsonAdapter().fromJson(notification.get("notify"), Notification.class);
            MessageData data = JsonUtils.getGsonAdapter().fromJson(notification.get("data"), MessageData.class);
            // The third constructor argument is fixed at 1 for every message built from a server
            // reply.
            return new AddaPushMessage(notify, data, 1);
        } else {
            return null;
        }
    }


}
