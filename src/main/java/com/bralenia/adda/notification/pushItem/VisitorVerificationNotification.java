/*
 * Wraps visitor verification requests around VisitorVerificationData parsed in the constructor.
 * The data comes from the notification body when a visible notification exists, and otherwise from
 * the "link" member of data.extra. The parsed object feeds the text, expiry time, notification id
 * and a tap intent to VisitorVerificationActivity. When it is null, the tap falls back to
 * DefaultNotification; the channel is always "Visitor".
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationActivity;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.notification.framework.NotificationMessage;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class VisitorVerificationNotification extends DefaultNotification {

    private VisitorVerificationData verificationData;

    public VisitorVerificationNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
        if (message.notification != null) {
            // This parse sits outside any try, so a body that is not valid JSON makes Gson throw
            // out of the constructor instead of being logged.
            verificationData = new Gson().fromJson(message.notification.body, VisitorVerificationData.class);
        } else if (message.data.extra.isJsonObject()) {
            try {
                String link = message.data.extra.getAsJsonObject().get("link").toString();
                verificationData = new Gson().fromJson(link, VisitorVerificationData.class);
            } catch (Exception e) {
                // Failures here are logged and leave verificationData null.
                Timber.e(e);
            }
        }
    }

    public String getContentText() {
        // No text if parsing left verificationData null.
        return verificationData != null ? verificationData.subject : "";
    }

    /**
     * Precondition: verificationData must be non-null, since this getter has no fallback, unlike
     * the others.
     */
    public ZonedDateTime getExpiryTime() {
        return verificationData.getExpiryDateTime();
    }

    // The verification id doubles as the notification id.
    public int getNotificationId() {
        return verificationData != null ? verificationData.verificationId.intValue() : 0;
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        if (verificationData != null) {
            Intent intent = VisitorVerificationActivity.intent(context, verificationData);
            // As in PanicNotification, the flag and source extra are set here because this branch
            // bypasses the base method.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notification_source", sourceType);
            return new Intent[]{intent};
        } else {
            return super.getContentIntent(context);
        }
    }

    @Override
    public String getChannel() {
        return "Visitor";
    }
}
