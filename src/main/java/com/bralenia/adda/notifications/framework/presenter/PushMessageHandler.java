/*
 * Handles a received push message. It resolves the message into an AddaNotification subclass and
 * dispatches on that type. Panic alerts take NotificationPresenter's panic path. The three
 * visitor-verification types update VisitorCache and start or stop VisitorVerificationService,
 * with no notification posted here. Silent test messages are only logged, and every other type is
 * posted as a normal notification. After dispatch, each message goes through sendLocalBroadcasts
 * so that in-process receivers get its data, and a verification arrival is also reported to
 * Firebase Analytics and to the server.
 */
package com.bralenia.adda.notifications.framework.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.helpers.VisitorCache;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationImageData;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationService;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.DirectMessageNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.PanicNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.TestNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VerificationCancelNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VisitorImageNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.VisitorVerificationNotification;
import com.bralenia.adda.notifications.resolver.NotificationItemResolver;
import com.bralenia.adda.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@AppScope
public class PushMessageHandler {
    /**
     * Set by field injection after the empty constructor runs, so an instance built with a plain
     * new has no presenter and fails in handle.
     */
    @Inject
    NotificationPresenter notificationPresenter;

    @Inject
    public PushMessageHandler() {

    }

    public void handle(Context context, AddaPushMessage addaPushMessage) {
        // If resolve returns null, no instanceof check matches, show returns at once, and no
        // broadcast is sent.
        AddaNotification addaNotification = NotificationItemResolver.resolve(addaPushMessage);
        if (addaNotification instanceof PanicNotification) {
            notificationPresenter.showPanicScreen(context, (PanicNotification) addaNotification);
        } else if (addaNotification instanceof VisitorVerificationNotification
                || addaNotification instanceof VerificationCancelNotification
                || addaNotification instanceof VisitorImageNotification) {
            handleVisitorVerification(context, addaNotification);
        } else {
            // Silence depends only on whether the message has a notification block; see
            // TestNotification.isSilent.
            if (addaNotification instanceof TestNotification && ((TestNotification) addaNotification).isSilent()) {
                Timber.d("Silent test notification received");
            } else {
                notificationPresenter.show(context, addaNotification);
            }
        }

        // Runs for every type, panic and verification messages included, after the display step.
        sendLocalBroadcasts(context, addaNotification, addaPushMessage);
    }

    /**
     * Only the three verification-related types reach here, and each is matched again to cast its
     * verificationData.
     */
    private void handleVisitorVerification(Context context, AddaNotification addaNotification) {
        if (addaNotification instanceof VisitorVerificationNotification) {
            VisitorVerificationData verificationData = ((VisitorVerificationNotification) addaNotification).verificationData;
            // A missing title gets a default before caching, so later readers of VisitorCache
            // always see one.
            if (verificationData.title == null) {
                verificationData.title = "Visitor Verification";
            }

            // The entry is cached even when expired, so a later cancel message can still look up
            // the visitor's name.
            VisitorCache.getInstance().put(verificationData.id, verificationData);

            long currentServerTime = AppUtils.INSTANCE.getServerTimeMillis();
            long expiryTime = verificationData.getExpirationTimeMillis();
            // Counts as expired when 5 seconds or less remain by server time. With expiry
            // 1,000,000 and now 995,000, 5,000 ms remain, so it is expired and no service starts;
            // at now 994,999 it is not expired.
            boolean isExpired = (expiryTime - currentServerTime) <= TimeUnit.SECONDS.toMillis(5);

            if (!isExpired) {
                VisitorVerificationService.startVerificationService(context, verificationData, true);
            }

            // Runs for both expired and live arrivals.
            logAnalytics(verificationData.id, verificationData.verificationId, currentServerTime, expiryTime, isExpired);
        } else if (addaNotification instanceof VerificationCancelNotification) {
            VisitorVerificationData verificationData = ((VerificationCancelNotification) addaNotification).verificationData;
            if (verificationData.title == null) {
                verificationData.title = "Visitor Verification";
            }

            // The cached name from the earlier verification, or "Visitor" if none is cached,
            // replaces the payload's name. It must be read before put overwrites the cache entry.
            verificationData.name = getVisitorNameFromId(verificationData.id);
            VisitorCache.getInstance().put(verificationData.id, verificationData);

            VisitorVerificationService.stopVerificationService(context, verificationData);
        } else if (addaNotification instanceof VisitorImageNotification) {
            VisitorVerificationImageData verificationData = ((VisitorImageNotification) addaNotification).verificationData;
            // Cached under visitorId in the same VisitorCache; the broadcast for this data is sent
            // later by sendLocalBroadcasts.
            VisitorCache.getInstance().put(verificationData.visitorId, verificationData);
        }
    }

    private String getVisitorNameFromId(String visitorId) {
        /*
         * change this if entire visitor verification object has to be returned.
         * */
        VisitorVerificationData verificationData = VisitorCache.getInstance().get(visitorId);
        // Returns "Visitor" when nothing is cached for the id.
        return verificationData != null ? verificationData.name : "Visitor";
    }

    private void logAnalytics(String visitorId, long avevId, long deviceTime, long expiryTime, boolean isExpired) {
        // Negative once the expiry has passed. For example, expiry 10,000 and time 12,500 give
        // -2,500, which is sent as -2 secs_left because integer division truncates toward zero.
        long millisLeft = expiryTime - deviceTime;
        Timber.d("vona millis left : %d", millisLeft);

        if (isExpired) {
            // The new exception is never thrown; it only attaches a stack trace to the warning
            // log.
            Timber.w(new RuntimeException("vona expired"), "visitorId: %s\texpiry time: %s", visitorId, expiryTime);
        }

        // Formatted once and reused for both the Firebase bundle and the server payload.
        String deviceTimeAtUtc = DateTimeUtil.formatTimeAtUtc(deviceTime);

        // send data to firebase analytics.
        Bundle bundle = new Bundle();
        bundle.putString("device_time", deviceTimeAtUtc);
        bundle.putString("expiry_time", DateTimeUtil.formatTimeAtUtc(expiryTime));
        bundle.putLong("secs_left", millisLeft / 1000);
        bundle.putBoolean("is_expired", isExpired);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vona_notification_received", bundle);

        // send data to server.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("avev_id", avevId);
        jsonObject.addProperty("received_at", deviceTimeAtUtc);
        jsonArray.add(jsonObject);

        // subscribe starts the request. A response is logged at debug level, and an error goes to
        // a handler that does nothing.
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService().updateVonaReceivedTime(jsonArray.toString()).subscribe(
                response -> Timber.d("%s ", response),
                e -> {
                }
        );
    }

    /**
     * Only three types broadcast, each on its own action string, and LocalBroadcastManager
     * delivers only inside this process.
     */
    private void sendLocalBroadcasts(Context context, AddaNotification addaNotification, AddaPushMessage addaPushMessage) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (addaNotification instanceof DirectMessageNotification) {
            Intent intent = new Intent("com.adda.dm_broadcast");
            intent.putExtra("msg", addaPushMessage.data.body);
            intent.putExtra("sender_id", addaPushMessage.data.targetId);
            intent.putExtra("time", addaPushMessage.data.getTimeInMillis());
            // Uses the same hash that NotificationPresenter uses as the notification id, so a
            // receiver can cancel the posted notification with it.
            intent.putExtra("notify_id", addaNotification.getId().hashCode());
            localBroadcastManager.sendBroadcast(intent);
        } else if (addaNotification instanceof TestNotification) {
            Intent intent = new Intent("test.notification.action");
            intent.putExtra("notification_id", addaPushMessage.data.id);
            // Putting the whole data object as an extra needs it to be Serializable or Parcelable.
            intent.putExtra("notification_data", addaPushMessage.data);
            localBroadcastManager.sendBroadcast(intent);
        } else if (addaNotification instanceof VisitorImageNotification) {
            VisitorVerificationImageData verificationData = ((VisitorImageNotification) addaNotification).verificationData;
            Intent intent = new Intent("com.bralenia.adda.action_visitor_image");
            intent.putExtra("com.bralenia.adda.visitor_id", verificationData.visitorId);
            intent.putExtra("com.bralenia.adda.verification_image", verificationData);
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
