/*
 * Builds and posts visitor-verification notifications of three kinds: a ringing, call-style alert
 * with Deny, optional Leave at Gate and Allow buttons, a silent repost of that alert, and a
 * dismissible follow-up notice. Before building, each path makes sure an Android notification
 * channel exists on API 26+ whose id and name match the sound it wants. The two alert variants
 * share their content and buttons through getVerificationNotificationBuilder. The silent repost
 * and the cancel in the follow-up notice both use visitorId.hashCode() as the notification id, so
 * they replace or remove the alert posted under that id. Both dependencies come from injection,
 * which runs once in the private constructor behind getInstance.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.VisitorCache;
import com.bralenia.adda.helpers.VonaToneHelper;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.utils.ColorUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class VisitorNotificationHelper {
    /**
     * Offsets added to visitorId.hashCode() so that each action button gets its own PendingIntent,
     * apart from the content intent and from the other buttons.
     */
    private static final int REQ_CODE_ALLOW = 275;
    private static final int REQ_CODE_DENY = 276;
    private static final int REQ_CODE_LEAVE_AT_GATE = 277;

    @Inject NotificationManagerCompat notificationManager;
    @Inject NotificationBuilder notificationBuilder;
    /**
     * Lazily created singleton, set inside the constructor before injection runs.
     */
    private static VisitorNotificationHelper instance;

    private VisitorNotificationHelper() {
        //This constructor is private
        instance = this;
        // Fills notificationManager and notificationBuilder; every method below needs both of
        // them.
        ApartmentAddaApp.getInstance().getNotificationsComponent().inject(this);
    }

    public static VisitorNotificationHelper getInstance() {
        if (instance == null) {
            instance = new VisitorNotificationHelper();
        }
        return instance;
    }

    /**
     * Returns the ringing alert for a visitor with the given tone but does not post it, so the
     * caller picks the id it is posted under.
     */
    public Notification buildVerificationNotification(Context context,
                                                      String visitorId,
                                                      VisitorVerificationData data,
                                                      String tone) {

        // The tone is part of the channel id because a channel's sound cannot be changed once it
        // is created. For example, aptId "A1" with tone "t2" gives channel "A1t2", so picking
        // another tone creates a new channel instead of reusing the old one.
        String newChannelId = (data.aptId + tone);
        String newChannelName = "Visitor Verification Tone " + VonaToneHelper.getToneName(tone);
        NotificationChannel channel = notificationManager.getNotificationChannel(newChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is rebuilt when it is missing or when its stored name differs from the
            // name computed here.
            if(channel == null || !TextUtils.equals(channel.getName(), newChannelName)) {
                createNotificationChannel(newChannelId, newChannelName, tone);
            }
        }

        NotificationCompat.Builder builder = getVerificationNotificationBuilder(
                context, visitorId, data, newChannelId);

        builder.setSound(VonaToneHelper.getRingtoneUri(tone));
        // Used on pre-O devices, where the channel does not control sound: wait 0 ms, vibrate 800
        // ms, then pause 400 ms.
        builder.setVibrate(new long[]{0, 800, 400});

        Notification notification = builder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened, which
        // makes it ring like a call; stopNotificationSound ends the ringing by reposting a copy
        // without this flag.
        notification.flags |= Notification.FLAG_INSISTENT;

        return notification;
    }

    /**
     * Has the same content and buttons as the ringing alert, but uses a per-apartment channel with
     * no sound and does not set FLAG_INSISTENT.
     */
    private Notification buildVerificationNotificationSilent(Context context,
                                                             String visitorId,
                                                             VisitorVerificationData data) {

        String newChannelId = (data.aptId + "silent");
        String newChannelName = "Visitor Verification Tone Silenced";
        NotificationChannel channel = notificationManager.getNotificationChannel(newChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(channel == null || !TextUtils.equals(channel.getName(), newChannelName)) {
                createNotificationChannel(newChannelId, newChannelName, null);
            }
        }

        NotificationCompat.Builder builder = getVerificationNotificationBuilder(
                context, visitorId, data, newChannelId);

        Notification notification = builder.build();

        return notification;
    }

    /**
     * Silences a ringing alert by reposting the silent variant, built from cached data, under the
     * same id visitorId.hashCode().
     */
    public void stopNotificationSound(Context context, String visitorId) {
        VisitorVerificationData data = VisitorCache.getInstance().get(visitorId);

        // Does nothing when the visitor is not cached or when 5000 ms or less remain; for example,
        // with 4000 ms left the alert is left as it is.
        if (data != null && data.getMillisLeft() > TimeUnit.SECONDS.toMillis(5)) {
            Notification notification = buildVerificationNotificationSilent(context, data.id, data);
            int notificationId = visitorId.hashCode();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Shared by both alert variants: a tap or a full-screen launch opens
     * VisitorVerificationActivity, and each button sends an action intent to
     * VisitorVerificationService.
     */
    private NotificationCompat.Builder getVerificationNotificationBuilder(Context context,
                                                      String visitorId,
                                                                          VisitorVerificationData data,
                                                                          String channelId) {
        Intent intent = VisitorVerificationActivity.intent(context, visitorId);
        // The request code is the bare hash, while the buttons add 275 to 277 to it. For example,
        // a hash of 1000 gives 1000 here, 1275 for Allow, 1276 for Deny and 1277 for Leave at
        // Gate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, visitorId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The call category, maximum priority and full-screen intent present the alert like an
        // incoming call, and setOngoing keeps the user from swiping it away.
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(data.title)
                .setContentText(data.subject)
                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setFullScreenIntent(pendingIntent, true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLights(Color.GREEN, 1500, 500)
                .setShowWhen(true)
                .setOngoing(true);

        Intent denyIntent = VisitorVerificationService.getVisitorVerificationActionIntent(
                context, data, VisitorVerificationAction.DENY);
        // Request codes combine the visitor id's hash with the action code, so each visitor's
        // action intents stay distinct under FLAG_UPDATE_CURRENT.
        builder.addAction(0,
                Spanny.spanText("Deny", new ForegroundColorSpan(Color.RED)),
                PendingIntent.getService(context, visitorId.hashCode() + REQ_CODE_DENY, denyIntent, PendingIntent.FLAG_UPDATE_CURRENT));


        // Leave at Gate is shown only for parcels; buttons appear in the order they are added, so
        // this one sits between Deny and Allow.
        if (data.isParcel) {
            Intent leaveAtGateIntent = VisitorVerificationService.getVisitorVerificationActionIntent(
                    context, data, VisitorVerificationAction.LEAVE_AT_GATE);
            builder.addAction(0,
                    Spanny.spanText("Leave at Gate",
                            new ForegroundColorSpan(ColorUtils.getColor(R.color.havelock_blue))),
                    PendingIntent.getService(context, visitorId.hashCode() + REQ_CODE_LEAVE_AT_GATE, leaveAtGateIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Intent allowIntent = VisitorVerificationService.getVisitorVerificationActionIntent(
                context, data, VisitorVerificationAction.APPROVE);
        builder.addAction(0,
                Spanny.spanText("Allow", new ForegroundColorSpan(ColorUtils.getColor(R.color.greenTeal))),
                PendingIntent.getService(context, visitorId.hashCode() + REQ_CODE_ALLOW, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT));


        return builder;
    }

    /**
     * Posts a dismissible notice that the verification has ended and removes the alert with id
     * visitorId.hashCode().
     */
    public void showVerificationStopNotification(Context context,
                                                 String visitorId,
                                                 String title,
                                                 String text) {
        String newChannelId = "adda_visitor";
        String newChannelName = context.getString(R.string.app_name) + " Visitor";
        NotificationChannel channel = notificationManager.getNotificationChannel(newChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null || !TextUtils.equals(channel.getName(), newChannelName)) {
                notificationBuilder.createChannel(context, newChannelId, newChannelName);
            }
        }

        // Serves as the when-time, the request code and the notification id. The int cast keeps
        // only the low 32 bits, so each call gets a new id unless two calls land in the same
        // millisecond.
        long timeMillis = System.currentTimeMillis();

        Intent i = VisitorVerificationActivity.intent(context, visitorId);
        PendingIntent pendingIntentApprove =
                PendingIntent.getActivity(context, (int) timeMillis, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, newChannelId)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntentApprove)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setWhen(timeMillis)
                .setShowWhen(true)
                .setAutoCancel(true);

        // The cancel runs first, so the alert and its ringing are gone before the notice appears.
        notificationManager.cancel(visitorId.hashCode());
        notificationManager.notify((int) timeMillis, builder.build());
    }

    /**
     * Called only on API 26+. With a tone, the channel is raised to IMPORTANCE_HIGH and given
     * sound and vibration; with a null tone it stays at IMPORTANCE_DEFAULT and has its sound
     * cleared.
     */
    private void createNotificationChannel(String newChannelId, String newChannelName, String tone) {
        // Create the NotificationChannel
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(newChannelId, newChannelName, importance);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mChannel.setBypassDnd(true);
        // setAllowBubbles exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mChannel.setAllowBubbles(true);
        }
        mChannel.enableLights(true);
        mChannel.setLightColor(ColorUtils.getColor(R.color.colorAccent));


        if (tone != null) {
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.setVibrationPattern(new long[]{0, 800, 400});

            // USAGE_NOTIFICATION_RINGTONE plays the tone as a ringtone rather than as an ordinary
            // notification sound.
            mChannel.setSound(
                    VonaToneHelper.getRingtoneUri(tone),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build()
            );
        }else {
            // Without this call, a new channel would use the default notification sound.
            mChannel.setSound(null, null);
        }

        // Register the channel with the system
        notificationManager.createNotificationChannel(mChannel);
    }
}
